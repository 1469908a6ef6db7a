/*
 * Shows received gifts as cells, each with a gift image and a count text. Holders get their sizes
 * when they are created: the width is itemSize less 144 dp, split in two, and both the height and
 * the square image side are half of itemHeight. itemHeight starts at 0, so setItemHeight has to be
 * called before RecyclerView creates holders; otherwise the cells and images get zero height.
 */
package com.caldatia.funny.caldatia.module.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.shinelive.echat.R;

import java.util.List;

/**
 * Extends the raw Adapter, so binding casts each holder to GiftViewHolder; onCreateViewHolder only
 * makes that type, so the cast holds.
 */
public final class ReceivedGiftAdapter extends RecyclerView.Adapter {

  private final List<GiftInfo> gifts;
  /**
   * Width in pixels that each holder reduces by 144 dp and then halves.
   */
  private final int itemSize;

  @Override
  public int getItemCount() {
    return this.gifts.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    this.bindGift((GiftViewHolder) holder, position);
  }

  public void bindGift(ReceivedGiftAdapter.GiftViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    // Each bind reloads the image and resets the count text, since a recycled holder still carries
    // the previous gift's values.
    GiftInfo gift = this.gifts.get(position);
    ImageLoader.instance.loadImage(this.context, gift.getGiftsUrl(), holder.getGiftImage());
    TextView countText = holder.getCountText();
    // The count is shown as 'X' followed by the amount, so an amount of 3 gives "X3".
    StringBuilder text = (new StringBuilder()).append('X');
    int amount = gift.getAmount();
    countText.setText(text.append(amount).toString());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // viewType is ignored; every row uses the same layout.
    return this.inflateHolder(parent, viewType);
  }


  public ReceivedGiftAdapter.GiftViewHolder inflateHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    // Inflating against the parent with attachToRoot false applies the parent's layout params type
    // and leaves attaching to RecyclerView.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_receive_gift, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new GiftViewHolder(view);
  }

  /**
   * Used for image loading and for the dp conversion in holder constructors.
   */
  private final Context context;

  /**
   * Read by each holder constructor for its height and image size.
   */
  public final int getItemHeight() {
    return itemHeight;
  }

  /**
   * Existing holders are not touched. Only holders created afterwards read the new value for their
   * sizes.
   */
  public final void setItemHeight(int height) {
    itemHeight = height;
  }

  private int itemHeight;

  public ReceivedGiftAdapter(Context mContext, List<GiftInfo> mList, int itemSize) {
    super();
    this.itemSize = itemSize;
    // A null context or list makes the constructor throw.
    Intrinsics.checkParameterIsNotNull(mContext, "mContext");

    this.context = mContext;
    Intrinsics.checkParameterIsNotNull(mList, "mList");

    // The caller's list is kept rather than copied, so later changes to it show up in the count
    // and in bindings.
    this.gifts = mList;
  }

  /**
   * Inner rather than static because the constructor reads the adapter's itemSize, context and
   * itemHeight.
   */
  public final class GiftViewHolder extends RecyclerView.ViewHolder {

    /**
     * Looked up once in the constructor and reused for every bind.
     */
    private final ImageView giftImage;
    private final TextView countText;
    private final LinearLayout contentLayout;

    public final ImageView getGiftImage() {
      return this.giftImage;
    }

    public final TextView getCountText() {
      return this.countText;
    }

    public GiftViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      View view = itemView.findViewById(R.id.img);
      // Each check throws if the layout has no view with that id; the cast that follows assumes
      // the view's type.
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.img)");
      this.giftImage = (ImageView) view;
      view = itemView.findViewById(R.id.num);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.num)");
      this.countText = (TextView) view;
      view = itemView.findViewById(R.id.content);
      Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.content)");
      this.contentLayout = (LinearLayout) view;
      // Size the content area and the square image from the adapter's dimensions.
      int width = (ReceivedGiftAdapter.this.itemSize - DisplayUtil.INSTANCE.dpToPx(ReceivedGiftAdapter.this.context, 144.0F)) / 2;
      // Width example: itemSize 1080 minus 144 dp at 3 px per dp (432 px) gives (1080 - 432) / 2 =
      // 324. The height and image side use itemHeight / 2 with integer division, so 5 gives
      // 2.
      this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(width, ReceivedGiftAdapter.this.getItemHeight() / 2));
      // The image side equals the content height, so the image spans the full height of the cell.
      this.giftImage.setLayoutParams(new LinearLayout.LayoutParams(ReceivedGiftAdapter.this.getItemHeight() / 2, ReceivedGiftAdapter.this.getItemHeight() / 2));
    }
  }
}
