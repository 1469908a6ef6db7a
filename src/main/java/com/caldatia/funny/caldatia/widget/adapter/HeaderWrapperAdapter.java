/*
 * Wraps an adapter so that its rows follow a list of header views, shifting every position and
 * change notice by the header count. Headers get their own view types counting up from
 * HEADER_VIEW_TYPE, one per index, and their holders wrap the stored views. All other view types,
 * creation and binding go to the inner adapter. Attaching to a grid makes each header span every
 * column.
 */
package com.caldatia.funny.caldatia.widget.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views before the rows of another adapter. Positions after the headers are passed
 * to the inner adapter less the header count; in a grid each header takes the whole row.
 */
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i has view type 100000 + i, so an inner view type in that range would be taken for a
     * header.
     */
    private static final int HEADER_VIEW_TYPE = 100000;
    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        // Registered in the constructor, so the inner adapter's notices reach this adapter from
        // the start.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner position 0 is wrapper position getHeadersCount(): with two headers, an
                // inner change at 3 is notified at 5.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are passed on as a full change instead of a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Headers without layout params get full width and wrapped height, so in a list each one
        // fills a row.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        // A full refresh, since every inner row shifts down by one.
        notifyDataSetChanged();
    }

    private int getHeadersCount() {
        return headerViews.size();
    }

    private boolean isHeader(int position) {
        return position < headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // Each header index has its own type, so RecyclerView never reuses one header's holder
            // for another.
            return HEADER_VIEW_TYPE + position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types inside the current header range are headers; every other type goes to the
        // inner adapter.
        int headerIndex = viewType - HEADER_VIEW_TYPE;
        if (headerIndex >= 0 && headerIndex < headerViews.size()) {
            // The holder wraps the stored view itself, so each header view lives in one holder. An
            // empty anonymous subclass is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(headerViews.get(headerIndex)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are never bound, because their views are already built.
        if (!isHeader(position)) {
            // The inner adapter is held as a raw type, hence the unchecked call.
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    /**
     * The inner adapter is attached first, so a span lookup it installs is kept for the rows and
     * only the header positions are overridden.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        GridSpanHelper.setSpanSizeProvider(recyclerView, new GridSpanHelper.SpanSizeProvider() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup origin, int position) {
                if (isHeader(position)) {
                    // A header takes the whole span count, a full row.
                    return layoutManager.getSpanCount();
                }
                // Other positions are sized by the earlier lookup with the wrapper position as
                // given, or take 1 span if there was no lookup.
                return origin != null ? origin.getSpanSize(position) : 1;
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
