/*
 * Maps each ApiResponse<String> to one of four listener calls: 1000 gives onSuccess(true), 2031
 * gives onSuccess(false), 1002 gives onNotAvailable, and any other code gives onFailure with the
 * server message. The String data itself is never read.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public final class CodeBoolSubscriber implements Observer {
    final ResultCallback listener;

    CodeBoolSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    public void a(ApiResponse<String> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");

        if (requestBody.getCode() == 1000)
            this.listener.onSuccess(true);
        else if (requestBody.getCode() == 1002) {
            this.listener.onNotAvailable();
        } else if (requestBody.getCode() == 2031) {
            this.listener.onSuccess(false);
        } else {
            this.listener.onFailure(requestBody.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // The stack trace is printed before onError forwards the same throwable, so it reaches the
        // log whatever the listener does with it.
        e.printStackTrace();
        this.listener.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onNext(Object o) {
        a((ApiResponse) o);
    }
}
