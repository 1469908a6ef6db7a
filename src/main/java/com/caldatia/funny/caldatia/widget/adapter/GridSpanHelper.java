/*
 * Chains span sizes for a GridLayoutManager. setSpanSizeProvider reads the current lookup,
 * installs a new one that forwards each position to the provider, and passes the earlier lookup
 * along. Calling it again adds another layer, so the provider installed last is asked first.
 */
package com.caldatia.funny.caldatia.widget.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Puts a SpanSizeProvider in front of the span lookup of a RecyclerView's GridLayoutManager. The
 * provider gets the lookup that was set before, so it can fall back on it.
 */
public final class GridSpanHelper {

    public interface SpanSizeProvider {
        int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup origin, int position);
    }

    private GridSpanHelper() {
    }

    /**
     * Does nothing unless the RecyclerView already has a GridLayoutManager.
     */
    public static void setSpanSizeProvider(RecyclerView recyclerView, final SpanSizeProvider provider) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager layoutManager = (GridLayoutManager) manager;
        // Captured once when installed; a lookup set on the manager later is never seen by this
        // provider.
        final GridLayoutManager.SpanSizeLookup origin = layoutManager.getSpanSizeLookup();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return provider.getSpanSize(layoutManager, origin, position);
            }
        });
    }
}
