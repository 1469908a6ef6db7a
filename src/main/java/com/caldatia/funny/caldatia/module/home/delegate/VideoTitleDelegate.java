/*
 * Binds title rows of the video list: it sets their caption and shows a "more" view whose taps go
 * to a listener the caller supplies. It takes exactly the VideoItems flagged as titles and leaves
 * the rest to VideoItemDelegate. setOnViewClick must run before "more" is tapped, since
 * getOnViewClick throws while it is unset.
 */
package com.caldatia.funny.caldatia.module.home.delegate;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

public final class VideoTitleDelegate implements ItemDelegate<VideoItem> {
    public Function1<? super View, Unit> listener;

    @Override
    public void bindViewHolder(final ViewHolder holder, VideoItem video, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(video, "video");
        // An empty caption leaves the name view's current text in place rather than clearing it.
        if (!TextUtils.isEmpty(video.getCaption())) {
            holder.setText(R.id.name, video.getCaption());
        }

        TextView more = (TextView) holder.getView(R.id.more);
        Intrinsics.checkExpressionValueIsNotNull(more, "more");
        // The "more" view shows only when the item's price is exactly 0.0; any other price,
        // negative values included, hides it.
        more.setVisibility(video.getPrice() == 0.0D ? View.VISIBLE : View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The tapped view itself is forwarded to the listener.
                VideoTitleDelegate.this.getOnViewClick().invoke(it);
            }
        });
    }

    @Override
    public boolean matchesItem(VideoItem item, int position) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        return item.isTitleItem();
    }

    /**
     * Throws UninitializedPropertyAccessException while no listener has been set.
     */
    public final Function1<View, Unit> getOnViewClick() {
        Function1<? super View, Unit> current = listener;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
        }
        return (Function1<View, Unit>) current;
    }

    public final void setOnViewClick(Function1<? super View, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_title_view_delegate;
    }
}
