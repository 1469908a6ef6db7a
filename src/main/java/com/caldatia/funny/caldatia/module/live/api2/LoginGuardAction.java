package com.caldatia.funny.caldatia.module.live.api2;

import b.c.b.f;

import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.a.b.b_2;
import io.a.d.d_2;

/**
 * One stateless instance, used by paymentDetails. It has no listener to notify.
 */
final class LoginGuardAction<T> implements d_2<b_2> {
    public static final LoginGuardAction INSTANCE = new LoginGuardAction();

    @Override
    public final void a(b_2 d) {
        f.b(d, "it");
        NetworkUtil.INSTANCE.isNetworkAvailable();
    }
}
