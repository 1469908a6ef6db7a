/*
 * Snaps a horizontally scrolling RecyclerView to whole pages, where page n starts at n times the
 * view's width. A scroll listener and a fling listener both steer the list to a page boundary.
 * Pages are counted by the PagedLayoutManager when there is one, otherwise as 1. currentPage holds
 * the last page reported, so each page is announced only once. attachToRecyclerView must come
 * before setupPages or start, and a second setupPages call does nothing.
 */
package com.caldatia.funny.caldatia.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a horizontally paged RecyclerView stop on whole pages: a fling moves one page, a drag
 * settles on the nearest page. The listener hears of each new page once the list rests on it.
 */
public class PageSnapHelper {

    public interface OnPageChangeListener {
        void onPageSelected(int page);
    }

    private RecyclerView recyclerView;
    private OnPageChangeListener listener;
    /**
     * -1 means nothing has been reported yet, so selecting page 0 the first time still reaches the
     * listener.
     */
    private int currentPage = -1;
    /**
     * Keeps the listeners from being added twice.
     */
    private boolean started;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts snapping; called once the RecyclerView has its layout manager.
     */
    public void setupPages() {
        if (recyclerView == null || started) {
            return;
        }
        started = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // When scrolling stops, including after a snap's own smooth scroll, settle either
                // corrects the position or reports the page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settle();
                }
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // The fling counts from the last reported page, not the current offset: from page
                // 2, any rightward fling aims at 3 and any leftward one at 1.
                int page = Math.max(currentPage, 0);
                int target = velocityX > 0 ? page + 1 : velocityX < 0 ? page - 1 : page;
                smoothScrollToPage(target);
                // Returning true marks the fling as handled, so RecyclerView runs no fling of its
                // own.
                return true;
            }
        });
    }

    public void start() {
        setupPages();
    }

    /**
     * Jumps to the page; the listener hears of it after the jump, on a later main-loop turn.
     */
    public void scrollToPage(final int page) {
        if (recyclerView == null) {
            return;
        }
        // The scroll is the target page's start minus the current offset: page 2, width 1080 and
        // offset 500 scroll by 1660. With zero width no scroll happens, but the page is still
        // selected.
        final int target = clamp(page);
        int width = recyclerView.getWidth();
        if (width > 0) {
            recyclerView.scrollBy(target * width - recyclerView.computeHorizontalScrollOffset(), 0);
        }
        // Selecting on a posted runnable lets the scroll take effect first.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                select(target);
            }
        });
    }

    private void smoothScrollToPage(int page) {
        int width = recyclerView.getWidth();
        // When the list is already on the boundary no scroll starts, so no idle event would
        // follow; settle is called directly to report the page.
        int dx = clamp(page) * width - recyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        } else {
            settle();
        }
    }

    private void settle() {
        int width = recyclerView.getWidth();
        if (width <= 0) {
            return;
        }
        int offset = recyclerView.computeHorizontalScrollOffset();
        // Rounds to the nearest page: offset 1700 at width 1080 is 1.57, so page 2; offset 1600 is
        // 1.48, so page 1.
        int page = clamp(Math.round(offset / (float) width));
        int dx = page * width - offset;
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        } else {
            select(page);
        }
    }

    private int clamp(int page) {
        int pageCount = getPageCount();
        // With zero pages this gives 0: min yields -1 and max lifts it.
        return Math.max(0, Math.min(page, pageCount - 1));
    }

    private int getPageCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof PagedLayoutManager) {
            return ((PagedLayoutManager) layoutManager).getPageCount();
        }
        return 1;
    }

    private void select(int page) {
        // A page past the count, such as page 0 of an empty list, is ignored, and so is a repeat
        // of the current page.
        if (page >= getPageCount() || page == currentPage) {
            return;
        }
        currentPage = page;
        if (listener != null) {
            listener.onPageSelected(page);
        }
    }
}
