/*
 * Shared subscription-time action for the payment-details request: it throws on a null Disposable,
 * then queries NetworkUtil for network availability. It holds no state, so the single instance
 * serves every subscription.
 */
package com.caldatia.funny.caldatia.module.live.repository;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.util.NetworkUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

final class LoginGuardAction<T> implements Consumer<Disposable> {
    public static final LoginGuardAction INSTANCE = new LoginGuardAction();

    @Override
    public final void accept(Disposable d) {
        Intrinsics.checkParameterIsNotNull(d, "it");
        NetworkUtil.Companion.isNetworkAvailable();
    }
}
