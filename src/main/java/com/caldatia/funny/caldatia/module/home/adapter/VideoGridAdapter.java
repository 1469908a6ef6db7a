/*
 * Adapts a list of VideoItem for a grid RecyclerView. The constructor registers a title delegate
 * and a video delegate with BaseGridAdapter, and the two click setters forward to those delegates.
 * On attach, a span rule is installed through GridSpanHelper so that title items fill a whole row
 * while other items keep the earlier span lookup. headerCount is passed to the video delegate, and
 * the span rule also uses it to turn adapter positions into data indexes.
 */
package com.caldatia.funny.caldatia.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.home.delegate.VideoItemDelegate;
import com.caldatia.funny.caldatia.module.home.delegate.VideoTitleDelegate;
import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.widget.adapter.BaseGridAdapter;
import com.caldatia.funny.caldatia.widget.adapter.GridSpanHelper;

import java.util.List;

/**
 * Grid of VideoItems drawn by two delegates: VideoTitleDelegate for title items and
 * VideoItemDelegate for the rest.
 */
public final class VideoGridAdapter extends BaseGridAdapter<VideoItem> {
    /**
     * Rows that come before the data; getSpanSize subtracts this from each adapter position to
     * find the VideoItem.
     */
    private final int headerCount;
    private VideoItemDelegate videoDelegate;
    private VideoTitleDelegate titleDelegate;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // title items take the whole row
        GridSpanHelper.setSpanSizeProvider(recyclerView, new GridSpanHelper.SpanSizeProvider() {
            // Example: with 3 spans and headerCount 1, position 4 reads data item 3. A title gets
            // 3 and fills the row; with no earlier lookup, any other item gets 1, so three fit per
            // row.
            @Override
            public final int getSpanSize(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup origin, int position) {
                // Non-title items keep the size from the lookup that was set before, or 1 when
                // there was none.
                return getData().get(position - headerCount).isTitleItem()?layoutManager.getSpanCount():(origin != null?origin.getSpanSize(position):1);
            }
        });
    }

    /**
     * itemWidth, headerCount, viewType and showFree go only to VideoItemDelegate; the title
     * delegate takes no settings.
     */
    public VideoGridAdapter(Context context, int itemWidth, int headerCount, int viewType, List<VideoItem> data, boolean showFree) {
        super(context, data);
        this.headerCount = headerCount;
        // Both delegates are created in the constructor, so click listeners can be set as soon as
        // the adapter exists.
        this.titleDelegate = new VideoTitleDelegate();
        this.addItemDelegate(this.titleDelegate);
        this.videoDelegate = new VideoItemDelegate(itemWidth,headerCount, viewType, showFree);
        this.addItemDelegate(this.videoDelegate);
    }

    /**
     * Replaces any earlier video listener. The callback gets the Integer position that
     * VideoItemDelegate reports.
     */
    public final void setOnVideoItemClickListener(final Function1<? super Integer, Unit> listener) {
        // A null listener is rejected by throwing before the video delegate is touched.
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The wrapper only forwards the position and returns Unit, adapting the wildcard-typed
        // callback to the Function1<Integer, Unit> handed to the delegate.
        this.videoDelegate.setOnItemClick(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                listener.invoke(position);
                return Unit.INSTANCE;
            }
        });
    }


    /**
     * Routed to the title delegate, so the listener receives the clicked View rather than a
     * position.
     */
    public final void setOnMoreClickListener(Function1<? super View, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Unlike the video listener, this one is handed over unwrapped.
        this.titleDelegate.setOnViewClick(listener);
    }

    public final int getHeaderCount() {
        return this.headerCount;
    }
}
