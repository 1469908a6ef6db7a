package com.caldatia.funny.caldatia.module.live.api2;

import b.c.b.f;

import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.a.b.b_2;
import io.a.d.d_2;

/**
 * Pre-subscribe check for praiseVideo. With no network it calls onNotAvailable but leaves the
 * subscription running.
 */
final class SubscribeLoginCheckF<T> implements d_2<b_2> {
    final ResultCallback listener;

    SubscribeLoginCheckF(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void a(b_2 d) {
        f.b(d, "it");
        if (!NetworkUtil.INSTANCE.isNetworkAvailable()) {
            this.listener.onNotAvailable();
        }
    }
}
