/*
 * A single stateless listener that ignores every page selection, passed to the gift list's snap
 * helper.
 */
package com.caldatia.funny.caldatia.module.live.activity;

import com.caldatia.funny.caldatia.widget.PageSnapHelper;

final class NoOpPageListener implements PageSnapHelper.OnPageChangeListener {

    public static final NoOpPageListener INSTANCE = new NoOpPageListener();

    @Override
    public final void onPageSelected(int it) {
    }

    NoOpPageListener() {
    }
}
