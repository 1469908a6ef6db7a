/*
 * Observer for a comment-list request. onNext casts each item to ApiResponse and passes it to
 * onResponse, which signals onFinish and then one outcome chosen by code, while onError reports
 * the throwable before onFinish. onComplete adds nothing, so the listener gets exactly one
 * onFinish per response or error.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.live.model.CommentInfo;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.List;

public final class CommentListSubscriber implements Observer {
    final ResultCallback listener;

    CommentListSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    /**
     * The 1000 branch passes getData() without a null check, so onSuccess may receive null.
     */
    public void onResponse(ApiResponse<List<CommentInfo>> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        // On a response onFinish precedes the outcome, but on a throwable it follows onError.
        this.listener.onFinish();

        // Only 1000 passes the comment list. 1001 calls onEmpty instead, and any other code
        // reaches onFailure.
        if (requestBody.getCode() == 1000)
            this.listener.onSuccess(requestBody.getData());
        else if (requestBody.getCode() == 1001)
            this.listener.onEmpty();
        else
            this.listener.onFailure(requestBody.getMessage());


    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.listener.onError(e);
        this.listener.onFinish();
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Only the null check runs; the Disposable is not kept.
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onNext(Object o) {
        onResponse((ApiResponse) o);
    }
}
