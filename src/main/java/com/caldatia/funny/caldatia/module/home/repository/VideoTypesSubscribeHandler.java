/*
 * Hook for the subscription step of a video-types request, receiving the Disposable as a Consumer;
 * it queries NetworkUtil and reports a missing network through the ResultCallback passed to the
 * constructor.
 */
package com.caldatia.funny.caldatia.module.home.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The type parameter T is not used by any member.
 */
final class VideoTypesSubscribeHandler<T> implements Consumer<Disposable> {

  final ResultCallback listener;

  VideoTypesSubscribeHandler(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void accept(Disposable it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Runs at subscription. With no network the listener is told, but this handler does not cancel
    // the request.
    if (!NetworkUtil.Companion.isNetworkAvailable()) {
      this.listener.onNotAvailable();
    }
  }
}
