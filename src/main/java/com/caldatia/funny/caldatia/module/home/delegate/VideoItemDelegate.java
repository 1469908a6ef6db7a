/*
 * Binds one non-title VideoItem into a grid cell of the item_video_layout layout. It sizes the
 * cell from the width given at construction, then fills in the avatar or a fixed text, the
 * counters, description, price and cover image, and wires two click handlers. matchesItem is the
 * exact complement of VideoTitleDelegate.matchesItem, so each item goes to exactly one of the two
 * delegates. setOnItemClick has to be called before any cell is tapped, because the tap handler
 * reads the listener through getOnItemClick, which throws while it is unset.
 */
package com.caldatia.funny.caldatia.module.home.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.home.model.VideoItem;
import com.caldatia.funny.caldatia.module.main.activity.OthersInformationActivity;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.RoundImageView;
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

public final class VideoItemDelegate implements ItemDelegate<VideoItem> {
    /**
     * Tap callback that receives the adapter position minus headerCount; it stays null until
     * setOnItemClick assigns it.
     */
    public Function1<? super Integer, Unit> listener;
    /**
     * Full width that the cell size is derived from; each cell takes half of it.
     */
    private final int itemWidth;
    /**
     * Number of header rows ahead of the items, subtracted from the position before the tap
     * callback is invoked.
     */
    private final int headerCount;
    /**
     * Only the value 2 shows the uploader's avatar and name; any other value hides the avatar.
     */
    private final int viewType;
    /**
     * Decides whether a price of zero or less is labelled with the free string or left blank.
     */
    private final boolean showFree;

    public static final Companion companion = new Companion(null);

    @Override
    public void bindViewHolder(final ViewHolder holder, final VideoItem video, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(video, "video");
        RelativeLayout relative = (RelativeLayout) holder.getView(R.id.relative);
        // The cell is half the given width, with a height of 1.4 times that, truncated: itemWidth
        // 720 gives a 360 by 504 cell, and 301 gives 150 by 210.
        int width = itemWidth / 2;
        Intrinsics.checkExpressionValueIsNotNull(relative, "relative");
        relative.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) (width * 1.4)));
        CircleImageView head = (CircleImageView) holder.getView(R.id.head);
        TextView name = (TextView) holder.getView(R.id.name);
        // Both branches set the name's selected state and the avatar's visibility, so neither
        // carries over from an earlier binding of the same views.
        if (viewType == 2) {
            Intrinsics.checkExpressionValueIsNotNull(head, "head");
            head.setVisibility(View.VISIBLE);
            Intrinsics.checkExpressionValueIsNotNull(name, "name");
            name.setSelected(true);
            name.setText(video.getUserName());
            Context context = holder.mContext;
            Intrinsics.checkExpressionValueIsNotNull(context, "holder.mContext");
            ImageLoader.instance.loadImage(context, video.getUserHead(), head);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(name, "name");
            name.setSelected(false);
            Intrinsics.checkExpressionValueIsNotNull(head, "head");
            head.setVisibility(View.GONE);
            // Without an avatar, the name line shows this fixed literal instead of a user name.
            name.setText("一个小时之前");
        }
        // Counts above 999 are capped in the text: 1000 shows "999+", while 999 shows "999".
        holder.setText(R.id.zan_num, video.getSupport() > 999 ? "999+" : String.valueOf(video.getSupport()));
        holder.setText(R.id.see_num, video.getWatchNumber() > 999 ? "999+" : String.valueOf(video.getWatchNumber()));
        holder.setText(R.id.explain, video.getDescription());

        TextView price = (TextView) holder.getView(R.id.price);
        ImageView coins = (ImageView) holder.getView(R.id.coins);

        String priceStr;
        // A zero or negative price hides the coin icon, and a positive price shows it next to the
        // amount.
        if (video.getPrice() <= 0) {
            Intrinsics.checkExpressionValueIsNotNull(coins, "coins");
            coins.setVisibility(View.GONE);
            if (showFree) {
                priceStr = holder.mContext.getString(R.string.free);
                Intrinsics.checkExpressionValueIsNotNull(price, "price");
                price.setSelected(true);
            } else {
                // With showFree off, the label is blank and, unlike the other branches, its
                // selected state is left as it was.
                priceStr = "";
                Intrinsics.checkExpressionValueIsNotNull(price, "price");
            }
        } else {
            Intrinsics.checkExpressionValueIsNotNull(price, "price");
            price.setSelected(false);
            Intrinsics.checkExpressionValueIsNotNull(coins, "coins");
            coins.setVisibility(View.VISIBLE);
            // String.valueOf of a double keeps a decimal part, so a price of 10 reads "10.0",
            // followed by a space and the gold string.
            priceStr = String.valueOf(video.getPrice()) + " " + holder.mContext.getString(R.string.gold);
        }

        price.setText(priceStr);
        RoundImageView image = (RoundImageView) holder.getView(R.id.image);
        // The cover and the gradient overlay get the same corner settings, so the overlay's shape
        // matches the image.
        image.setBorderRadius(5);
        image.setCorners(15);
        Context imageContext = holder.mContext;
        Intrinsics.checkExpressionValueIsNotNull(imageContext, "holder.mContext");
        String imgUrl = video.getImgUrl();
        Intrinsics.checkExpressionValueIsNotNull(image, "image");
        ImageLoader.instance.loadImage(imageContext, imgUrl, image);
        RoundImageView gradient = (RoundImageView) holder.getView(R.id.gradien);
        gradient.setBorderRadius(5);
        gradient.setCorners(15);
        // A tap reports the position counted from after the headers: position 3 with headerCount 1
        // reports 2.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VideoItemDelegate.this.getOnItemClick().invoke(position - VideoItemDelegate.this.getHeaderCount());
            }
        });
        // Tapping the avatar opens the uploader's profile by vuserId; this handler is wired for
        // every viewType, though only viewType 2 makes the avatar visible.
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                OthersInformationActivity.Companion activityCompanion = OthersInformationActivity.Companion;
                Context context = holder.mContext;
                Intrinsics.checkExpressionValueIsNotNull(context, "holder.mContext");
                activityCompanion.start(context, video.getVuserId());
            }
        });
    }

    /**
     * Accepts every item that is not flagged as a title.
     */
    @Override
    public boolean matchesItem(VideoItem item, int position) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        return !item.isTitleItem();
    }

    /**
     * Returns the tap listener, throwing UninitializedPropertyAccessException if setOnItemClick
     * has not run yet.
     */
    public final Function1<Integer, Unit> getOnItemClick() {
        Function1<? super Integer, Unit> current = listener;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
        }
        return (Function1<Integer, Unit>) current;
    }

    public final void setOnItemClick(Function1<? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    public final int getHeaderCount() {
        return headerCount;
    }

    /**
     * All four values stay fixed for the delegate's lifetime, and the cell size and reported
     * positions are derived from them.
     */
    public VideoItemDelegate(int itemWidth, int headerCount, int viewType, boolean showFree) {
        super();
        this.itemWidth = itemWidth;
        this.headerCount = headerCount;
        this.viewType = viewType;
        this.showFree = showFree;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_layout;
    }

    public static final class Companion {
        private Companion() {
        }


        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
