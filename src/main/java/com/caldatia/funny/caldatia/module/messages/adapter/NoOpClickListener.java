/*
 * A single shared click listener whose onClick does nothing, so a view takes clicks without
 * acting.
 */
package com.caldatia.funny.caldatia.module.messages.adapter;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) {
    }
}
