/*
 * Adapts the loginChannel response stream to a ResultCallback<Boolean>, reducing each ApiResponse
 * to a yes or no from its code. RxJava calls onNext, which casts the item and forwards it to
 * onResponse, and errors go directly to onError.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Never calls onFailure on a response. 1000 or 1001 gives true, and any other code gives false
 * with the message dropped. The Boolean data is ignored.
 */
public final class BoolFlagSubscriber implements Observer {
    final ResultCallback listener;

    BoolFlagSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    public void onResponse(ApiResponse<Boolean> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");

        if ((requestBody.getCode() == 1000) ||
                (requestBody.getCode() == 1001)) {
            this.listener.onSuccess(true);

            return;
        }
        // Any other code, for example 2000, lands here, so callers see false with no reason
        // attached.
        this.listener.onSuccess(false);
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.listener.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is only null-checked and not stored, so this observer never cancels the
        // request.
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onNext(Object o) {
        onResponse((ApiResponse) o);
    }
}
