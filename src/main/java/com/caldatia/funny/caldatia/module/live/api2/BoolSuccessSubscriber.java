package com.caldatia.funny.caldatia.module.live.api2;

import b.c.b.f;

import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.a.b.b_2;
import io.a.g_2;

/**
 * Handles userEvaluate results. Codes other than 1000 and 1001 go to onFailure with the server
 * message.
 */
public final class BoolSuccessSubscriber implements g_2 {
    final ResultCallback listener;

    BoolSuccessSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void m_() {
    }

    public void a(ApiResponse<Boolean> requestBody) {
        f.b(requestBody, "requestBody");

        if ((requestBody.getCode() != 1000) &&
                (requestBody.getCode() != 1001)) {
            this.listener.onFailure(requestBody.getMessage());

            return;
        }
        // Success is always true. The Boolean data is ignored, so a false payload with code 1000
        // or 1001 still reports true.
        this.listener.onSuccess(true);
    }

    @Override
    public void a(Throwable e) {
        f.b(e, "e");
        this.listener.onError(e);
    }

    @Override
    public void a(b_2 d) {
        f.b(d, "d");
    }

    @Override
    public void a_(Object o) {
        a((ApiResponse) o);
    }
}
