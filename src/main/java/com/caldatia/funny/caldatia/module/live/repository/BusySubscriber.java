/*
 * Maps each ApiResponse<Boolean> to listener calls and signals onFinish on both paths, before the
 * outcome in onResponse and after it in onError. Code 1000 gives onSuccess(true), code 2030 shows
 * a localized toast instead of a listener result, and other codes give onFailure with the server
 * message.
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

public final class BusySubscriber implements Observer {
    final ResultCallback listener;

    BusySubscriber(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
    }

    public void onResponse(ApiResponse<Boolean> requestBody) {
        Intrinsics.checkParameterIsNotNull(requestBody, "requestBody");
        // onFinish comes before the code is examined, so for code 2030 it is the only listener
        // call made for that response.
        this.listener.onFinish();

        if (requestBody.getCode() == 1000)
            this.listener.onSuccess(true);
        else if (requestBody.getCode() == 2030) {
            ToastHelper.INSTANCE.
                    showToast(MyApp.Companion.
                            getContext().
                            getString(R.string.the_system_is_busy_please_try_again_later));
        } else {
            this.listener.onFailure(requestBody.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        this.listener.onError(e);
        this.listener.onFinish();
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "d");
    }

    @Override
    public void onNext(Object o) {
        // The cast assumes every item is an ApiResponse, and its type argument is not checked at
        // run time.
        onResponse((ApiResponse) o);
    }
}
