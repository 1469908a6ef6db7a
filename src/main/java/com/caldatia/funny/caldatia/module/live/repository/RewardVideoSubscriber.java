/*
 * Bridges the Observer calls of the rewardVideo request to a ResultCallback. Each ApiResponse is
 * sorted by its code in onResponse, and stream errors are passed on to onError.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Handles rewardVideo results. Codes 1000 and 1001 pass the Double data through unchanged,
 * possibly null. Other codes go to onFailure with the server message.
 */
public final class RewardVideoSubscriber implements Observer {
    final ResultCallback listener;

    RewardVideoSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Nothing reaches the callback on completion, so a stream that ends without an item reports
     * nothing.
     */
    @Override
    public void onComplete() {
    }

    public void onResponse(ApiResponse<Double> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");

        if ((requestBody.getCode() != 1000) &&
                (requestBody.getCode() != 1001)) {
            this.listener.onFailure(requestBody.getMessage());

            return;
        }
        this.listener.onSuccess(requestBody.getData());
    }

    /**
     * Failures of the stream itself come here, apart from refused codes, which onResponse sends to
     * onFailure.
     */
    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.listener.onError(e);
    }

    /**
     * Only the null check runs; the Disposable is dropped, so no cancelling can come from here.
     */
    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    /**
     * An item that is not an ApiResponse throws ClassCastException in the cast below.
     */
    @Override
    public void onNext(Object o) {
        onResponse((ApiResponse) o);
    }
}
