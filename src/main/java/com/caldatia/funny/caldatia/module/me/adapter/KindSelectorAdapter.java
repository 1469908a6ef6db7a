/*
 * Lists hobby kinds with checkboxes and lets the user pick at most three. Checked state is kept
 * per adapter position in checkedMap, the picked Hobby objects in selectedSet, and checkedCount
 * counts how many are on; the checkbox listener updates all three together. bindItem installs the
 * listener before restoring the box from checkedMap, and collectSelected appends selectedSet into
 * selectedKinds for the caller.
 */
package com.caldatia.funny.caldatia.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.me.model.Hobby;
import com.caldatia.funny.caldatia.util.ToastHelper;
import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class KindSelectorAdapter extends RecyclerView.Adapter {
    private List<Hobby> kinds = new ArrayList<>();
    /**
     * Keys are adapter positions: a key being present means checked, and the stored value is
     * always true.
     */
    private HashMap<Integer, Boolean> checkedMap;
    /**
     * Matches the number of keys in checkedMap, except briefly while a fourth check is being
     * rejected.
     */
    private int checkedCount;
    private List<Hobby> selectedKinds;
    private HashSet<Hobby> selectedSet;
    private Context context;

    @Override
    public int getItemCount() {
        return kinds != null ? kinds.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((KindViewHolder) holder, position);
    }

    public void bindItem(final KindSelectorAdapter.KindViewHolder holder, final int position) {
        final Hobby hobby = this.kinds.get(position);
        // The hobby name is preferred; a null or empty name falls back to the type name.
        if (TextUtils.isEmpty(hobby.getHobbyName())) {
            holder.getKindText().setText(hobby.getTypeName());
        } else {
            holder.getKindText().setText(hobby.getHobbyName());
        }
        // A new listener replaces any left by a recycled holder, so the closure always refers to
        // this row's position and hobby.
        holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Restoring a recycled box to this row's saved state changes no selection
                if (isChecked == KindSelectorAdapter.this.checkedMap.containsKey(position)) return;
                // Trace: with three boxes on, checking a fourth raises checkedCount to 4 and
                // enters the cap branch below.
                if (isChecked) {
                    ++KindSelectorAdapter.this.checkedCount;
                    // at most three kinds may be selected
                    if (KindSelectorAdapter.this.checkedCount > 3) {
                        KindSelectorAdapter.this.checkedMap.remove(position);
                        KindSelectorAdapter.this.selectedKinds.remove(hobby);
                        --KindSelectorAdapter.this.checkedCount;
                        // Unchecking fires this listener again with isChecked false. The position
                        // was never put into checkedMap, so the early return skips the else branch
                        // and checkedCount is not lowered twice.
                        holder.getCheckBox().setChecked(false);
                        ToastHelper toastHelper = ToastHelper.INSTANCE;
                        String message = KindSelectorAdapter.this.context.getString(R.string.you_can_only_choose_three);
                        toastHelper.showToast(message);
                        return;
                    }

                    KindSelectorAdapter.this.selectedSet.add(hobby);
                    KindSelectorAdapter.this.checkedMap.put(position, true);
                } else {
                    --KindSelectorAdapter.this.checkedCount;
                    KindSelectorAdapter.this.checkedMap.remove(position);
                    KindSelectorAdapter.this.selectedSet.remove(hobby);
                }

            }
        });
        // This runs after the listener is set, so any state change fires onCheckedChanged. The
        // early return at the top makes that a no-op when the box only takes on the saved state.
        holder.getCheckBox().setChecked(this.checkedMap != null && this.checkedMap.containsKey(position));
        // Row taps toggle the box through KindItemClickListener, reusing the listener above.
        holder.itemView.setOnClickListener(new KindItemClickListener(holder));
    }

    public KindViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selector_kind, parent, false);
        return new KindViewHolder(view);
    }

    public final void refresh() {
        this.notifyDataSetChanged();
    }

    public final List<Hobby> collectSelected() {
        // Entries are appended to whatever selectedKinds already holds, and the field itself is
        // returned rather than a copy.
        for (Iterator<Hobby> iterator = this.selectedSet.iterator(); iterator.hasNext(); ) {
            Hobby hobby = iterator.next();
            this.selectedKinds.add(hobby);
        }

        return this.selectedKinds;
    }

    public KindSelectorAdapter(Context context, List<Hobby> kindList) {
        super();
        // kindList is stored as given; getItemCount accepts null, but bindItem indexes it
        // directly.
        this.kinds = kindList;
        this.selectedKinds = new ArrayList<>();
        this.checkedMap = new HashMap<>();
        this.selectedSet = new HashSet<>();
        this.context = context;
    }

    public final class KindViewHolder extends RecyclerView.ViewHolder {
        public final TextView getKindText() {
            return this.kindText;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public KindViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.tv_kind);
            this.kindText = (TextView) view;
            view = itemView.findViewById(R.id.checkbox);
            this.checkBox = (CheckBox) view;
        }

        private TextView kindText;
        private CheckBox checkBox;
    }
}
