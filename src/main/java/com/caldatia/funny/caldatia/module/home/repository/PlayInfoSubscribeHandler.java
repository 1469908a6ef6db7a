package com.caldatia.funny.caldatia.module.home.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class PlayInfoSubscribeHandler<T> implements Consumer<Disposable> {

  final ResultCallback listener;

  PlayInfoSubscribeHandler(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public final void accept(Disposable it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    // Runs at subscription. Without a network the listener hears onNotAvailable, and the
    // request is not cancelled here.
    if (!NetworkUtil.Companion.isNetworkAvailable()) {
      this.listener.onNotAvailable();
    }
  }
}
