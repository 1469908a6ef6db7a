/*
 * Turns each ApiResponse<Boolean> from an RxJava stream into one ResultCallback call. Codes 1000
 * and 1001 both give onSuccess(true), and any other code gives onFailure with the response
 * message. A stream error goes to onError.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public final class BoolSuccessSubscriber implements Observer {
    final ResultCallback listener;

    BoolSuccessSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    public void onResponse(ApiResponse<Boolean> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");

        // Example: code 1001 fails the first test but matches the second, so it reaches
        // onSuccess(true), while code 2000 differs from both and its server message goes to
        // onFailure. The response's own Boolean data is never read.
        if ((requestBody.getCode() != 1000) &&
                (requestBody.getCode() != 1001)) {
            this.listener.onFailure(requestBody.getMessage());

            return;
        }
        this.listener.onSuccess(true);
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.listener.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onNext(Object o) {
        onResponse((ApiResponse) o);
    }
}
