/*
 * Shows each CountryInfo as a row with its name and a selector image whose selected state follows
 * the item's isSelected flag. The list is the caller's own instance, kept by reference, so the
 * owner changes it and then calls notifyDataSetChanged. A row click calls the listener set through
 * setListener with the row view and position, then marks that country selected and redraws every
 * row.
 */
package com.caldatia.funny.caldatia.module.login.country;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.login.model.CountryInfo;
import com.shinelive.echat.R;

import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference from the constructor; the positions passed to bindCountry and to the
     * listener index into it.
     */
    private final List<CountryInfo> countries;
    /**
     * Must be set before any row is clicked; a click with no listener throws NullPointerException.
     */
    private Function2<? super View, ? super Integer, Unit> listener;

    public final class CountryViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final ImageView selectorImage;

        public final TextView getNameText() {
            return this.nameText;
        }

        public final ImageView getSelectorImage() {
            return this.selectorImage;
        }

        public CountryViewHolder(View itemView) {
            super(itemView);
            // itemView must be non-null. Both child views are looked up once here and reused each
            // time the holder is bound again.
            if (itemView == null) Intrinsics.throwNpe();
            this.nameText = (TextView) itemView.findViewById(R.id.name);
            this.selectorImage = (ImageView) itemView.findViewById(R.id.selector);
        }
    }

    /**
     * Lets the anonymous click handler read the listener at click time, so a listener set after
     * binding is still used.
     */
    public static final Function2 getListener(CountryAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCountry((CountryAdapter.CountryViewHolder) holder, position);
    }

    public void bindCountry(final CountryAdapter.CountryViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final CountryInfo country = this.countries.get(position);
        ImageView selectorImage = holder.getSelectorImage();
        Intrinsics.checkExpressionValueIsNotNull(selectorImage, "holder.selector");
        // Set again on each bind, so a recycled holder shows only the flag of the item it now
        // displays.
        selectorImage.setSelected(country.isSelected());
        TextView nameText = holder.getNameText();
        Intrinsics.checkExpressionValueIsNotNull(nameText, "holder.name");
        nameText.setText(country.getCountryName());
        // position is captured when the row is bound, and the listener receives that bound
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function2 callback = CountryAdapter.getListener(CountryAdapter.this);
                if (callback == null) Intrinsics.throwNpe();
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                // The listener runs before the item is marked selected; in SelectorCountryActivity
                // it finishes the activity, and the redraw comes after that.
                callback.invoke(it, position);
                country.setSelected(true);
                CountryAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public CountryAdapter.CountryViewHolder createItemView(ViewGroup parent, int viewType) {
        if (parent == null) Intrinsics.throwNpe();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_selector_country, null);
        return new CountryAdapter.CountryViewHolder(view);
    }

    public final void setListener(Function2<? super View, ? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.listener = listener;
    }

    /**
     * Rejects a null list and stores the given list itself as the adapter's data.
     */
    public CountryAdapter(List<CountryInfo> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.countries = list;
    }
}
