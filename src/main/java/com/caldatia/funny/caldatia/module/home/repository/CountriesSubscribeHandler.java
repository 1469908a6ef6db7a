package com.caldatia.funny.caldatia.module.home.repository;

import b.c.b.Intrinsics;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.a.b.Disposable;
import io.a.d.Consumer;

final class CountriesSubscribeHandler<T> implements Consumer<Disposable> {

  final ResultCallback listener;

  CountriesSubscribeHandler(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void a(Disposable it) {
    Intrinsics.b(it, "it");
    // Runs at subscription. With no network the listener is told, but this handler does not cancel
    // the request.
    if (!NetworkUtil.Companion.isNetworkAvailable()) {
      this.listener.onNetworkUnavailable();
    }
  }
}
