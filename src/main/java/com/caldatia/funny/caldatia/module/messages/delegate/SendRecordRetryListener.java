/*
 * A stateless singleton click listener with an empty onClick. The private constructor leaves
 * INSTANCE as the only object, so every error icon it is set on shares that one listener.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import android.view.View;

/**
 * The shared click listener on the error icon of a sent record message. It is given no item, so a
 * tap does nothing beyond being consumed.
 */
final class SendRecordRetryListener implements View.OnClickListener {
    public static final SendRecordRetryListener INSTANCE = new SendRecordRetryListener();

    private SendRecordRetryListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
