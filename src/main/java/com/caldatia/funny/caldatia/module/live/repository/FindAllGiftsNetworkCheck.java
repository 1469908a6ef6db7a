/*
 * Runs as the Consumer<Disposable> when a findAllGifts request is subscribed, so NetworkUtil is
 * queried once per subscription. Its only effect is a call on the ResultCallback given to the
 * constructor.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Pre-subscribe check for findAllGifts. With no network it calls onNotAvailable but leaves the
 * subscription running.
 */
final class FindAllGiftsNetworkCheck<T> implements Consumer<Disposable> {
    final ResultCallback listener;

    FindAllGiftsNetworkCheck(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(Disposable d) {
        // A null Disposable is rejected by throwing; otherwise d is not used.
        Intrinsics.checkParameterIsNotNull(d, "it");
        if (!NetworkUtil.Companion.isNetworkAvailable()) {
            this.listener.onNotAvailable();
        }
    }
}
