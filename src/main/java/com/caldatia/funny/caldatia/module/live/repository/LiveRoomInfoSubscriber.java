/*
 * Reports the createChannel result to a ResultCallback<ChannelInfo>. onNext casts each emitted
 * item to ApiResponse, onResponse routes it by code, and errors from the stream go to onError. The
 * listener is the only state.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.live.model.ChannelInfo;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * Handles createChannel results. Codes other than 1000 and 1001 go to onFailure with the server
 * message.
 */
public final class LiveRoomInfoSubscriber implements Observer {
    final ResultCallback listener;

    LiveRoomInfoSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    public void onResponse(ApiResponse<ChannelInfo> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");

        // For example, 1001 makes the first comparison true and the second false, so it skips
        // onFailure and is treated like 1000.
        if ((requestBody.getCode() != 1000) &&
                (requestBody.getCode() != 1001)) {
            this.listener.onFailure(requestBody.getMessage());

            return;
        }
        // On 1000 or 1001, null data becomes a new ChannelInfo, so onSuccess never receives null.
        this.listener.onSuccess(requestBody.getData() == null ?
                new ChannelInfo() : requestBody.getData());
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // No onFinish or other cleanup call follows, unlike BusySubscriber.
        this.listener.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is not kept, so this observer cannot cancel the request.
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onNext(Object o) {
        onResponse((ApiResponse) o);
    }
}
