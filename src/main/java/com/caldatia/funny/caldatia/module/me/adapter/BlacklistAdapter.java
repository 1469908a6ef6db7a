/*
 * Lists blacklist entries in a RecyclerView, each row showing an item's keyword and page number
 * with a move-out button and a divider. The adapter stores the list passed to its constructor, not
 * a copy, so removing a row also removes it from the caller's list. onCreateViewHolder and
 * onBindViewHolder delegate to createHolder and bindItem, and each button click goes through
 * removeItemAt to removeItem, which redraws the whole list.
 */
package com.caldatia.funny.caldatia.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.me.model.SearchQuery;
import com.caldatia.funny.caldatia.widget.RoundImageView;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;

public final class BlacklistAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return blackList != null ? blackList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BlacklistViewHolder) holder, position);
    }

    public void bindItem(BlacklistViewHolder holder, final int position) {
        // The click listener below captures this position; that stays right because removeItem
        // calls notifyDataSetChanged, which rebinds visible rows with their new positions. For
        // example, with three entries, removing index 0 rebinds the former index 1 row at position
        // 0, and its button then removes index 0.
        SearchQuery item = blackList.get(position);
        // hide the divider below the last entry
        if (position == blackList.size() - 1) {
            // Visibility is set in both branches because holders are recycled, and a holder that
            // last showed the final row would otherwise keep its divider hidden.
            holder.getBottomView().setVisibility(View.GONE);
        } else {
            holder.getBottomView().setVisibility(View.VISIBLE);
        }
        // The keyword is shown through toString, and the numeric page goes through String.valueOf
        // before it is displayed.
        holder.getUserNameView().setText(item.getKeyword().toString());
        holder.getUserIdView().setText(String.valueOf(item.getPage()));
        holder.getMoveOutButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                removeItemAt(BlacklistAdapter.this, position);
            }
        });
    }

    public BlacklistViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while still
        // applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false);
        return new BlacklistViewHolder(view);
    }

    private void removeItem(int position) {
        // remove(int) shifts later entries down by one; notifyDataSetChanged then redraws every
        // row rather than animating the single removal.
        this.blackList.remove(position);
        this.notifyDataSetChanged();
    }

    public BlacklistAdapter(Context context, List<SearchQuery> blackList) {
        super();
        this.context = context;
        this.blackList = blackList;
    }

    private Context context;
    private List<SearchQuery> blackList = new ArrayList<>();

    private static void removeItemAt(BlacklistAdapter adapter, int position) {
        adapter.removeItem(position);
    }


    public final class BlacklistViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameView;
        private TextView userIdView;
        private Button moveOutButton;
        private View bottomView;

        /**
         * Each row view is looked up once here, so binding does not repeat findViewById.
         */
        public BlacklistViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.img_head);
            this.headImage = (RoundImageView) view;
            view = itemView.findViewById(R.id.tv_user_name);
            this.userNameView = (TextView) view;
            view = itemView.findViewById(R.id.tv_user_id);
            this.userIdView = (TextView) view;
            view = itemView.findViewById(R.id.btn_move_out);
            this.moveOutButton = (Button) view;
            view = itemView.findViewById(R.id.bottom_view);
            this.bottomView = view;
        }

        public final TextView getUserNameView() {
            return this.userNameView;
        }

        public final TextView getUserIdView() {
            return this.userIdView;
        }

        public final Button getMoveOutButton() {
            return this.moveOutButton;
        }

        public final View getBottomView() {
            return this.bottomView;
        }

        private RoundImageView headImage;
    }
}
