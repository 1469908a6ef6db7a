/*
 * Shows a list of GiftInfo as fixed-width cells and keeps one selection across them. Each full
 * bind sets a click handler that updates the adapter's selection fields and the GiftInfo checked
 * flags. When the choice moves, it queues a payload refresh of the old row, then calls the
 * listener with the chosen gift's id, count, image url, name and price. A payload bind redraws
 * only the selected state, from selectedPosition, while a full bind restores it from the model
 * flag.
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

import com.caldatia.funny.caldatia.module.live.model.GiftInfo;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.shinelive.echat.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

/**
 * Gift grid adapter with single selection. Each tap reports the current choice through the
 * listener; a tap on the chosen item clears it.
 */
public final class GiftPickerAdapter extends RecyclerView.Adapter<GiftPickerAdapter.GiftViewHolder> {

    /**
     * Used for image loading, the coins string and the dp conversion in the holder.
     */
    private final Context context;
    /**
     * Kept by reference; the adapter writes each GiftInfo's checked flag into it.
     */
    private final List<GiftInfo> list;
    /**
     * Called with no null check on every tap, so setListener has to run before the first tap
     * reaches a row.
     */
    private Function5<? super Integer, ? super Integer, ? super String, ? super String, ? super Double, Unit> listener;

    /**
     * -1 in selectedPosition and selectedGiftId means nothing is selected.
     */
    private int selectedPosition = -1;
    private int selectedGiftId = -1;
    /**
     * Never reassigned here, so every listener call passes count 1.
     */
    private int count = 1;
    /**
     * This field and the two below copy the chosen gift's url, name and price, so the listener can
     * be called with them after any of the three branches.
     */
    private String giftImageUrl = "";
    private String giftName = "";
    private double price;
    /**
     * Width in pixels that each holder divides into four cells.
     */
    private final int screenWidth;


    public GiftPickerAdapter(Context context, List<GiftInfo> list, int screenWidth) {
        super();
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
    }

    public final void setListener(Function5<? super Integer, ? super Integer, ? super String, ? super String, ? super Double, Unit> listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The click handler captures this bind's position, so after the list changes the rows need a
     * rebind for taps to refer to the right items.
     */
    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position) {
        // The checked flag on each GiftInfo is the state a full rebind restores, so it must stay
        // in step with selectedPosition.
        final GiftInfo gift = this.list.get(position);
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Three cases: first pick, switch to another item, or a second tap on the chosen
                // item, which deselects it.
                if (GiftPickerAdapter.this.selectedPosition == -1) {
                    // Nothing was chosen before, so no other row needs a refresh.
                    GiftPickerAdapter.this.selectedPosition = position;
                    holder.getContentView().setSelected(true);
                    gift.setChecked(true);
                    GiftPickerAdapter.this.selectedGiftId = gift.getGiftId();
                    GiftPickerAdapter.this.giftImageUrl = gift.getGiftsUrl();
                    GiftPickerAdapter.this.giftName = gift.getGiftsName();
                    GiftPickerAdapter.this.price = gift.getGiftsPrice();
                } else if (GiftPickerAdapter.this.selectedPosition != position) {
                    // The old row's model flag is cleared first, so a later full rebind of that
                    // row shows it unselected.
                    GiftPickerAdapter.this.list.get(GiftPickerAdapter.this.selectedPosition).setChecked(false);
                    holder.getContentView().setSelected(true);
                    gift.setChecked(true);
                    // The payload makes the refresh go through updateSelected instead of a full
                    // rebind. That bind runs on a later layout pass, after selectedPosition is set
                    // below, so the old row compares unequal and is drawn unselected.
                    GiftPickerAdapter.this.notifyItemChanged(GiftPickerAdapter.this.selectedPosition, "caldaTia");
                    // Example: with row 2 chosen, a tap on row 5 clears row 2's flag, marks row 5,
                    // queues the row 2 refresh, and only then sets selectedPosition to 5.
                    GiftPickerAdapter.this.selectedGiftId = gift.getGiftId();
                    GiftPickerAdapter.this.giftImageUrl = gift.getGiftsUrl();
                    GiftPickerAdapter.this.giftName = gift.getGiftsName();
                    GiftPickerAdapter.this.price = gift.getGiftsPrice();
                    GiftPickerAdapter.this.selectedPosition = position;
                } else {
                    // Second tap on the chosen row: every selection field goes back to its
                    // unselected value before the listener is called.
                    GiftPickerAdapter.this.selectedPosition = -1;
                    holder.getContentView().setSelected(false);
                    gift.setChecked(false);
                    GiftPickerAdapter.this.selectedGiftId = -1;
                    GiftPickerAdapter.this.giftImageUrl = "";
                    GiftPickerAdapter.this.giftName = "";
                    GiftPickerAdapter.this.price = 0;
                }
                // After a deselect the listener gets (-1, count, "", "", 0.0).
                listener.invoke(selectedGiftId, count, giftImageUrl, giftName, price);
            }
        });
        // Views are recycled, so selection is restored from the model on every full bind.
        holder.getContentView().setSelected(gift.isChecked());
        // ImageLoader.instance fetches the url into the cell's image; only a full bind reloads it.
        ImageLoader.instance.loadImage(this.context, gift.getGiftsUrl(), holder.getImageView());
        holder.getNameView().setText(gift.getGiftsName());
        // The double is concatenated as is, so a price of 10 shows as "10.0" followed by the coins
        // string.
        holder.getPriceView().setText(gift.getGiftsPrice() + this.context.getString(R.string.coins));
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, final int position, final List<Object> payloads) {
        // Any payload means only the selection changed, so image, name and price stay as they are.
        if (payloads != null && !payloads.isEmpty()) {
            this.updateSelected(holder, position);
        } else {
            // An empty payload list, which is what RecyclerView passes for a full rebind, takes
            // the normal path.
            this.onBindViewHolder(holder, position);
        }

    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, leaving the attach to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_gift, parent, false);
        return new GiftViewHolder(view);
    }

    /**
     * Only setSelected changes, so the click handler from the last full bind stays in place.
     */
    private void updateSelected(GiftViewHolder holder, int position) {
        // Compares with the current selectedPosition, which may already point to a newly tapped
        // row.
        holder.getContentView().setSelected(selectedPosition == position);
    }

    /**
     * Inner rather than static, because the constructor reads the adapter's screenWidth and
     * context.
     */
    public final class GiftViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final ImageView imageView;
        private final TextView priceView;
        private final LinearLayout contentView;


        public GiftViewHolder(View itemView) {
            super(itemView);
            // Each findViewById result is cast directly, so the layout must hold views of these
            // types under these ids.
            View view = itemView.findViewById(R.id.img);
            this.imageView = (ImageView) view;
            view = itemView.findViewById(R.id.name);
            this.nameView = (TextView) view;
            view = itemView.findViewById(R.id.price);
            this.priceView = (TextView) view;
            view = itemView.findViewById(R.id.content);
            this.contentView = (LinearLayout) view;
            // Four items per row, with five 10dp gaps across the width
            int width = (screenWidth - DisplayUtil.INSTANCE.dpToPx(context, 10.0F) * 5) / 4;
            // Example: screenWidth 1080 px at density 3 gives 10dp = 30 px, so
            // (1080 - 150) / 4 = 232 px, as integer division drops the .5.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public final LinearLayout getContentView() {
            return this.contentView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }
}
