/*
 * Runs when loadVideos subscribes and, if NetworkUtil reports no network, tells the listener
 * through onNotAvailable; the request still goes ahead, so a response or onError may follow.
 */
package com.caldatia.funny.caldatia.module.home.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class VideosSubscribeHandler<T> implements Consumer<Disposable> {

  VideosSubscribeHandler(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void accept(Disposable it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    if (!NetworkUtil.Companion.isNetworkAvailable()) {
      this.listener.onNotAvailable();
    }
  }

  final ResultCallback listener;
}
