/*
 * Holds the page number and keyword of a search, both changed and read through setters and
 * getters.
 */
package com.caldatia.funny.caldatia.module.me.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 搜索条件
 */

public final class SearchQuery {
    /**
     * Page starts at 0. Keyword and sortOrder start empty rather than null.
     */
    private int page;
    /**
     * sortOrder has no accessor, so it stays empty.
     */
    private String sortOrder = "";
    private String keyword = "";


    public final void setKeyword(final String s) {
        // Passing null throws here, so keyword never becomes null.
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        this.keyword = s;
    }

    public final String getKeyword() {
        return this.keyword;
    }

    public final int getPage() {
        return this.page;
    }

    public final void setPage(final int page) {
        this.page = page;
    }
}
