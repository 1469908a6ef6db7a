/*
 * Maps each ApiResponse<Boolean> to listener calls: code 1000 gives onSuccess(true), code 2029
 * shows a localized toast, and any other code gives onFailure with the server message. Stream
 * errors go to onError.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.MyApp;
import com.caldatia.funny.caldatia.net.ApiResponse;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public final class DuplicateCommentSubscriber implements Observer {
    final ResultCallback listener;

    DuplicateCommentSubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    public void onResponse(ApiResponse<Boolean> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");

        if (requestBody.getCode() == 1000)
            this.listener.onSuccess(true);
        else if (requestBody.getCode() == 2029) {
            ToastHelper.INSTANCE.
                    showToast(MyApp.Companion.
                            getContext().
                            getString(R.string.do_not_repeat_comments));
        } else {
            this.listener.onFailure(requestBody.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.listener.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is checked for null but not stored, so nothing in this class can cancel
        // the request.
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onNext(Object o) {
        onResponse((ApiResponse) o);
    }
}
