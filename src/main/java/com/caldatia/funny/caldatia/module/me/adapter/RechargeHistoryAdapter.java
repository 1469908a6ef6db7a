/*
 * Shows recharge history rows from a list of OrderRecord. Each row gets the order id after a
 * localized id label, the end time as the date, and the title, prefixed with a plus sign, as the
 * coin amount. Binding goes through the shared ViewHolder's setText by view id.
 */
package com.caldatia.funny.caldatia.module.me.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldatia.funny.caldatia.module.order.model.OrderRecord;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

import java.util.List;

public final class RechargeHistoryAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        // The list is used without a null check, so the constructor must receive a non-null list.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder holder, int position) {
        OrderRecord item = this.items.get(position);
        holder.setText(R.id.recharge_id, holder.mContext.getString(R.string.id) + item.getOrderId());
        holder.setText(R.id.tv_date, item.getEndTime());
        // A title of "100" is shown as "+100".
        holder.setText(R.id.tv_coin_num, "+" + item.getTitle());
    }


    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_history, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    public RechargeHistoryAdapter(List<OrderRecord> list) {
        super();
        this.items = list;
    }

    private final List<OrderRecord> items;
}
