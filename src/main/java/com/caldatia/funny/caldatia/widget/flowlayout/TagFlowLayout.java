/*
 * Stores a TagAdapter and rebuilds the children from it on each setAdapter call. Views are made
 * once per call. Later changes to the adapter's list show only after setAdapter is called again.
 */
package com.caldatia.funny.caldatia.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout filled from a TagAdapter: setting an adapter replaces the tags with its views.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // Children are cleared even when the new adapter is null, so setAdapter(null) empties the
        // layout.
        removeAllViews();
        if (adapter != null) {
            addTagViews(adapter);
        }
    }

    /**
     * The generic helper fixes the wildcard to one T, so getItem's result type matches what
     * getView expects.
     */
    private <T> void addTagViews(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // addView without params gives each view FlowLayout's default MarginLayoutParams if it
            // has none.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
