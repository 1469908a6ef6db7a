/*
 * Scrolls items sideways in pages of rows times columns cells, and one field, offsetX, drives all
 * of it. onLayoutChildren, scrollHorizontallyBy and scrollToPosition only change offsetX, clamped
 * between 0 and the start of the last page. On each pass fill rebuilds the visible children from
 * that offset. The scroll offset, extent and range it reports let a caller such as PageSnapHelper
 * work out the current page as offset divided by width.
 */
package com.caldatia.funny.caldatia.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in horizontal pages of rows x columns cells, each page as wide as the
 * RecyclerView; items fill a page row by row. Only the items in view are laid out.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PagedLayoutManager {
    private final int rows;
    private final int columns;
    /**
     * Pixels scrolled from the left edge of page 0; kept within 0 to getMaxOffset().
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int getPageCount() {
        // Ceiling division: 25 items in 3 x 4 pages (size 12) gives (25 + 11) / 12 = 3 pages, and
        // no items give 0.
        int pageSize = rows * columns;
        return (getItemCount() + pageSize - 1) / pageSize;
    }

    private int getMaxOffset() {
        // Start of the last page, e.g. 3 pages of width 1080 give 2160; max keeps it at 0 when
        // there are no pages.
        return Math.max(0, (getPageCount() - 1) * getWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing is laid out in the pre-layout pass.
        if (state.isPreLayout()) {
            return;
        }
        // With no items the offset resets and every view is recycled.
        if (getItemCount() == 0) {
            offsetX = 0;
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Clamps again after items are removed, so the list does not rest beyond the new last
        // page.
        offsetX = Math.min(offsetX, getMaxOffset());
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps the requested position; consumed is the part of dx actually applied. With offset
        // 2100, dx 200 and max 2160, target is 2160 and consumed 60, which tells RecyclerView the
        // edge was reached.
        int target = Math.max(0, Math.min(getMaxOffset(), offsetX + dx));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps to the start of the page that holds the position: with 12 per page, position 13
        // goes to page 1. The new offset takes effect on the layout pass requested next.
        int page = position / (rows * columns);
        offsetX = Math.max(0, Math.min(getMaxOffset(), page * getWidth()));
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * getWidth();
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Every pass starts from scratch: all attached views go to scrap and the visible ones are
        // taken back below.
        detachAndScrapAttachedViews(recycler);
        int pageWidth = getWidth();
        // Cells split the space inside the padding evenly, and integer division can leave a few
        // pixels over at the right and bottom.
        int cellWidth = (pageWidth - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        boolean exactHeight = getHeightMode() == View.MeasureSpec.EXACTLY;
        // widthUsed and heightUsed give measureChildWithMargins the space taken by the other
        // cells, so a child is measured to one cell; height is held to a cell only when the
        // RecyclerView's height is exact.
        int widthUsed = pageWidth - getPaddingLeft() - getPaddingRight() - cellWidth;
        int heightUsed = exactHeight ? getHeight() - getPaddingTop() - getPaddingBottom() - cellHeight : 0;
        int pageSize = rows * columns;
        // Item i sits on page i / pageSize and fills rows first: with 2 x 4 cells, item 13 is on
        // page 1, row 1, column 1.
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / pageSize;
            int row = (i % pageSize) / columns;
            int column = i % columns;
            // The left edge is the page start plus the column, shifted back by the scroll offset.
            int left = page * pageWidth + getPaddingLeft() + column * cellWidth - offsetX;
            // Cells that lie wholly off screen are skipped and get no view.
            if (left + cellWidth <= 0 || left >= pageWidth) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, widthUsed, heightUsed);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // With an exact height, rows are cellHeight apart; otherwise each row steps by this
            // child's own measured height.
            int top = getPaddingTop() + row * (exactHeight ? cellHeight : height);
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
        }
        // Views left in scrap were not reused this pass. Copying the list first lets them be
        // removed and recycled while it is iterated.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            removeAndRecycleView(holder.itemView, recycler);
        }
    }
}
