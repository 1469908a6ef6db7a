/*
 * Feeds the roomProfit request's RxJava results into a ResultCallback. onNext casts each item and
 * calls onResponse, which checks the code and then the data before calling onSuccess. Stream
 * errors go to onError.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.live.model.UserProfile;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Handles roomProfit results. Codes other than 1000 and 1001 go to onFailure with the server
 * message.
 */
public final class RoomProfitSubscriber implements Observer {
    final ResultCallback listener;

    RoomProfitSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Completion is ignored, so a stream ending with no item reports nothing.
     */
    @Override
    public void onComplete() {
    }

    public void onResponse(ApiResponse<UserProfile> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");

        if ((requestBody.getCode() != 1000) &&
                (requestBody.getCode() != 1001)) {
            this.listener.onFailure(requestBody.getMessage());

            return;
        }
        // A success code with no data is also reported through onFailure, so onSuccess always gets
        // a non-null profile.
        if (requestBody.getData() != null){
            this.listener.onSuccess(requestBody.getData());

            return;
        }
        // This case and a refused code both reach onFailure with getMessage, so the listener
        // cannot tell them apart.
        this.listener.onFailure(requestBody.getMessage());

    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.listener.onError(e);
    }

    /**
     * The Disposable is not stored, so nothing here cancels the request.
     */
    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    /**
     * A non-ApiResponse item throws ClassCastException in this cast.
     */
    @Override
    public void onNext(Object o) {
        onResponse((ApiResponse) o);
    }
}
