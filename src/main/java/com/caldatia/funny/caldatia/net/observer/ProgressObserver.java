/*
 * Adapts an RxJava DisposableObserver to simple callbacks: onNext goes to onSuccess and onError to
 * onFailure, while completion is ignored. onStart overrides the hook DisposableObserver runs on
 * subscription. The long progress overload casts both counts to int for subclasses.
 */
package com.caldatia.funny.caldatia.net.observer;

import kotlin.jvm.internal.Intrinsics;

public abstract class ProgressObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    protected abstract void onProgress(int bytesRead, int bytesSum);

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(Throwable e);

    protected abstract void onStart();

    public void onNext(T t) {
        onSuccess(t);
    }

    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        onFailure(e);
    }

    public void onComplete() {
    }

    public final void onProgress(long bytesRead, long bytesSum) {
        onProgress((int) bytesRead, (int) bytesSum);
    }
}
