package com.caldatia.funny.caldatia.module.me.api;

import android.view.View;

/**
 * Listener for item click events
 */

public interface ItemClickListener {

    /**
     * Callback for click events
     *
     * @param view     the view which is clicked
     * @param position the clicked position
     */
    void onItemClick(View view, int position);

}
