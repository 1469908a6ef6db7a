/*
 * Serves a list through ItemDelegates registered with addItemDelegate. getItemViewType asks each
 * delegate in turn whether it takes the item, onCreateViewHolder inflates the chosen delegate's
 * layout, and onBindViewHolder hands the item to that same delegate. Delegates must be added
 * before items are shown, and their order decides which one wins when several match.
 */
package com.caldatia.funny.caldatia.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are drawn by ItemDelegates. An item's view type is the index of the first
 * delegate that matches it.
 */
public class BaseGridAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context mContext;
    private final List<T> mData;
    /**
     * Order matters, because a delegate's index is its view type.
     */
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();

    public BaseGridAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void addItemDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        T item = mData.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).matchesItem(item, position)) {
                return i;
            }
        }
        // Every item must match some delegate; an item that matches none makes layout fail with
        // this exception.
        throw new IllegalArgumentException("No ItemDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(delegates.get(viewType).getLayoutId(), parent, false);
        return new ViewHolder(mContext, view);
    }

    /**
     * The delegate gets the holder's adapter position, which counts the header rows of a wrapping
     * HeaderWrapperAdapter.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // When getAdapterPosition cannot tell the position, the list position is passed instead.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            adapterPosition = position;
        }
        // The view type is worked out again here instead of being read from the holder, so the
        // same delegate binds as long as matching is stable.
        delegates.get(getItemViewType(position)).bindViewHolder(holder, mData.get(position), adapterPosition);
    }
}
