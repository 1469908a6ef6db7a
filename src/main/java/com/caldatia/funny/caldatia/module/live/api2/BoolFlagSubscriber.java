package com.caldatia.funny.caldatia.module.live.api2;

import b.c.b.f;

import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.a.b.b_2;
import io.a.g_2;

/**
 * Never calls onFailure on a response. 1000 or 1001 gives true, and any other code gives false
 * with the message dropped. The Boolean data is ignored.
 */
public final class BoolFlagSubscriber implements g_2 {
    final ResultCallback listener;

    BoolFlagSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void m_() {
    }

    public void a(ApiResponse<Boolean> requestBody) {
        f.b(requestBody, "requestBody");

        if ((requestBody.getCode() == 1000) ||
                (requestBody.getCode() == 1001)) {
            this.listener.onSuccess(true);

            return;
        }
        this.listener.onSuccess(false);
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
