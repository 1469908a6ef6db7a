/*
 * Caches a row's child views by id, so repeated binds skip findViewById. getView fills the cache
 * on first request, and setText builds on it.
 */
package com.caldatia.funny.caldatia.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder that looks up child views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public final Context mContext;
    /**
     * Keyed by view id; when a lookup finds nothing it stores null, and the search runs again next
     * time.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller with a
        // ClassCastException.
        return (T) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public View getItemView() {
        return itemView;
    }
}
