/*
 * Stores a context and a PagedLayoutManager in final fields set once by the constructor; nothing
 * in it reads them.
 */
package com.caldatia.funny.caldatia.widget;

import android.content.Context;

/**
 * Pairs a context with the paged layout manager whose pages the indicator dots stand for.
 */
public class PageIndicatorHelper {
    private final Context context;
    private final PagedLayoutManager layoutManager;

    public PageIndicatorHelper(Context context, PagedLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
    }
}
