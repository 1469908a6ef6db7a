/*
 * One shared, empty View.OnClickListener: its constructor is private, INSTANCE is the single
 * instance, and onClick ignores the view it gets.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import android.view.View;

/**
 * The shared click listener on the error icon of a sent text message. It is given no item, so a
 * tap does nothing beyond being consumed.
 */
final class SendTextRetryListener implements View.OnClickListener {
    public static final SendTextRetryListener INSTANCE = new SendTextRetryListener();

    private SendTextRetryListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
