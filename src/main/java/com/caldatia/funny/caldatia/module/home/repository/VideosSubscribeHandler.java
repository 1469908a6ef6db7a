package com.caldatia.funny.caldatia.module.home.repository;

import b.c.b.Intrinsics;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.a.b.Disposable;
import io.a.d.Consumer;

final class VideosSubscribeHandler<T> implements Consumer<Disposable> {

  VideosSubscribeHandler(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void a(Disposable it) {
    Intrinsics.b(it, "it");
    // Runs at subscription. A missing network is reported to the listener, but the request itself
    // is left running.
    if (!NetworkUtil.Companion.isNetworkAvailable()) {
      this.listener.onNetworkUnavailable();
    }
  }

  final ResultCallback listener;
}
