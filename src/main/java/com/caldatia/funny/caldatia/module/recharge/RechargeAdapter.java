/*
 * Shows a list of RechargeGoods as rows and keeps a single pick across them. A tap on a row
 * updates the shared selection fields (position, id, price, and a coin count parsed from the
 * title). It also marks the row and its goods as selected, clears the previous goods' flag, and
 * asks RecyclerView to rebind the old row with a payload so that only its selected state is
 * redrawn. After every tap, the listener receives the id, price and coins. setListener must be
 * called before any tap, or the click raises an uninitialized-property error.
 */
package com.caldatia.funny.caldatia.module.recharge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.order.model.RechargeGoods;
import com.shinelive.echat.R;

import java.util.List;

public final class RechargeAdapter extends RecyclerView.Adapter {

    /**
     * The row count follows the list passed to the constructor; that reference is held directly,
     * so changes to it need a notify call before they appear.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ItemViewHolder) viewHolder, position);
    }

    /**
     * RecyclerView uses this overload when a change carries payloads; bindItemWithPayload falls
     * back to a full bind when the list is empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindItemWithPayload((ItemViewHolder) viewHolder, position, payloads);
    }

    /**
     * The listener receives (goods id, price, coins) on every row tap, including a tap on the row
     * that is already picked.
     */
    public final void setListener(Function3<? super Integer, ? super Double, ? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * Takes a row the screen picked itself as the current pick: a tap on it reports its goods, a
     * tap on another row unmarks it.
     */
    public final void setSelectedPosition(int position) {
        // Unlike a tap, this sets only the adapter fields, not the goods' selected flag or the row
        // view. The coin count comes from parsing the title, so a non-numeric title throws
        // NumberFormatException out to the caller.
        this.selectedPosition = position;
        RechargeGoods goods = this.items.get(position);
        this.selectedItemId = goods.getId();
        this.selectedPrice = goods.getGoodsPrice();
        this.selectedCoins = Integer.parseInt(goods.getTitle());
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final RechargeGoods rechargeGoods = this.items.get(position);
        // The handler captures this bind's position and goods; each full bind replaces it, while a
        // payload bind keeps the previous one.
        holder.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // A value of -1 means nothing is picked yet, so there is no previous row to
                    // clear.
                    if (RechargeAdapter.this.selectedPosition == -1) {
                        RechargeAdapter.this.selectedPosition = position;
                        holder.getContentView().setSelected(true);
                        rechargeGoods.setSelected(true);
                        RechargeAdapter.this.selectedItemId = rechargeGoods.getId();
                        RechargeAdapter.this.selectedPrice = rechargeGoods.getGoodsPrice();
                        String title = rechargeGoods.getTitle();
                        if (title == null) {
                            Intrinsics.throwNpe();
                        }
                        RechargeAdapter.this.selectedCoins = Integer.parseInt(title);
                    } else if (RechargeAdapter.this.selectedPosition != position) {
                        // The old goods' flag is cleared first. The old row is then notified with
                        // a non-empty payload so it rebinds through updateSelection. For example,
                        // with row 2 picked, a tap on row 5 unflags goods 2 and sets
                        // selectedPosition to 5 before the posted rebind runs, so row 2 redraws as
                        // unselected.
                        RechargeAdapter.this.items.get(RechargeAdapter.this.selectedPosition).setSelected(false);
                        holder.getContentView().setSelected(true);
                        rechargeGoods.setSelected(true);
                        RechargeAdapter.this.notifyItemChanged(RechargeAdapter.this.selectedPosition, "caldaTia");
                        RechargeAdapter.this.selectedItemId = rechargeGoods.getId();
                        RechargeAdapter.this.selectedPrice = rechargeGoods.getGoodsPrice();
                        String title2 = rechargeGoods.getTitle();
                        if (title2 == null) {
                            Intrinsics.throwNpe();
                        }
                        RechargeAdapter.this.selectedCoins = Integer.parseInt(title2);
                        // This is set last so that the notify above still targets the previous
                        // row.
                        RechargeAdapter.this.selectedPosition = position;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // This point is reached on every tap; a tap on the row already picked changes
                // nothing and reports the current pick again.
                Function3<? super Integer, ? super Double, ? super Integer, Unit> listener = RechargeAdapter.this.listener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listener");
                }
                listener.invoke(RechargeAdapter.this.selectedItemId, RechargeAdapter.this.selectedPrice, RechargeAdapter.this.selectedCoins);
            }
        });
        // The selected state comes from the goods' own flag, so a recycled view shows the state of
        // the goods now bound, not of the row it held before.
        holder.getContentView().setSelected(rechargeGoods.isSelected());
        // The name reads as the title, two spaces, then the localized coins string.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(rechargeGoods.getTitle());
        stringBuilder.append("  ");
        stringBuilder.append(this.context.getString(R.string._coins));
        holder.getNameView().setText(stringBuilder.toString());
        holder.getPriceView().setText(rechargeGoods.getTotalPrice());
    }

    // With payloads only the selection state is refreshed.
    public void bindItemWithPayload(ItemViewHolder viewHolder, int position, List<? extends Object> payloads) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "holder");
        if (payloads == null || payloads.isEmpty()) {
            bindItem(viewHolder, position);
        } else {
            updateSelection(viewHolder, position);
        }
    }

    /**
     * useMeLayout chooses between two row layouts; each must contain the name, price and content
     * ids that ItemViewHolder looks up.
     */
    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View inflate;
        if (this.useMeLayout) {
            inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_me, parent, false);
            if (inflate == null) {
                Intrinsics.throwNpe();
            }
            return new ItemViewHolder(inflate);
        }
        inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false);
        if (inflate == null) {
            Intrinsics.throwNpe();
        }
        return new ItemViewHolder(inflate);
    }

    /**
     * This compares against selectedPosition rather than the goods' flag, and it runs only for
     * payload rebinds.
     */
    private final void updateSelection(ItemViewHolder viewHolder, int position) {
        viewHolder.getContentView().setSelected(this.selectedPosition == position);
    }

    public RechargeAdapter(Context context, List<RechargeGoods> list, boolean useMeLayout) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "mList");
        this.context = context;
        this.items = list;
        this.useMeLayout = useMeLayout;
        // Until a pick is made, the id reads -1, while price and coins keep their default of 0.
        this.selectedItemId = -1;
        // No row is picked yet, so the first tap takes the first-pick branch.
        this.selectedPosition = -1;
    }

    /**
     * Looks up the three views of a row once per inflation; the casts throw ClassCastException if
     * the layout uses other view types for these ids.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView priceView;
        private final LinearLayout contentView;

        public ItemViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            View findViewById = view.findViewById(R.id.name);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.name)");
            this.nameView = (TextView) findViewById;
            findViewById = view.findViewById(R.id.price);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.price)");
            this.priceView = (TextView) findViewById;
            findViewById = view.findViewById(R.id.content);
            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.content)");
            this.contentView = (LinearLayout) findViewById;
        }

        public final LinearLayout getContentView() {
            return this.contentView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }
    }

    /**
     * Assigned only through setListener and null until then.
     */
    private Function3<? super Integer, ? super Double, ? super Integer, Unit> listener;

    private final List<RechargeGoods> items;
    private final Context context;
    private final boolean useMeLayout;

    private int selectedItemId;
    private double selectedPrice;
    private int selectedCoins;
    private int selectedPosition;
}
