/*
 * PageSnapHelper clamps pages to getPageCount() when the RecyclerView's layout manager implements
 * this.
 */
package com.caldatia.funny.caldatia.widget;

/**
 * A layout manager that shows its items in pages as wide as the RecyclerView.
 */
public interface PagedLayoutManager {

    int getPageCount();
}
