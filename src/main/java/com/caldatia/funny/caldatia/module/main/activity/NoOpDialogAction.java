/*
 * A Kotlin one-argument function object that does nothing, shared through INSTANCE.
 */
package com.caldatia.funny.caldatia.module.main.activity;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpDialogAction extends Lambda implements Function1 {
    public static final NoOpDialogAction INSTANCE = new NoOpDialogAction();

    NoOpDialogAction() {
        super(1);
    }

    /**
     * This Function1 bridge casts its argument to View, so any other argument throws
     * ClassCastException; it always returns Unit.
     */
    @Override
    public Object invoke(Object o) {
        this.invoke((View) o);
        return Unit.INSTANCE;
    }

    // 提示框按钮点击后无需额外处理
    public final void invoke(View it) {
    }
}
