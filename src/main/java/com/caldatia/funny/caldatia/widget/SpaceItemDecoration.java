/*
 * Reports the same insets for every child of a RecyclerView whatever its position, so the first
 * and last items get the same spacing as the rest.
 */
package com.caldatia.funny.caldatia.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same offsets, in pixels, in the order left, right, top, bottom.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public SpaceItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, so top and right swap places compared with the
        // constructor.
        outRect.set(left, top, right, bottom);
    }
}
