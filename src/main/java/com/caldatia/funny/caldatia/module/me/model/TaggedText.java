/*
 * Holds a title and its tag strings; both start null, and setTags keeps a reference to the
 * caller's list rather than a copy.
 */
package com.caldatia.funny.caldatia.module.me.model;

import java.util.List;

public final class TaggedText {
    private String title;
    private List<String> tags;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(final String s) {
        this.title = s;
    }

    public final void setTags(final List<String> s) {
        this.tags = s;
    }

    public final List<String> getTags() {
        return this.tags;
    }

}
