package com.caldatia.funny.caldatia.module.home.repository;

import b.c.b.Intrinsics;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.a.b.Disposable;
import io.a.d.Consumer;

final class PlayInfoSubscribeHandler<T> implements Consumer<Disposable> {

  final ResultCallback listener;

  PlayInfoSubscribeHandler(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void a(Disposable it) {
    Intrinsics.b(it, "it");
    // Runs at subscription. Without a network the listener hears onNetworkUnavailable, and the
    // request is not cancelled here.
    if (!NetworkUtil.Companion.isNetworkAvailable()) {
      this.listener.onNetworkUnavailable();
    }
  }
}
