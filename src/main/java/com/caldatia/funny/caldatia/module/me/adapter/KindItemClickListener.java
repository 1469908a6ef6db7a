/*
 * Lets a tap anywhere on a kind row flip that row's checkbox. setChecked fires the change listener
 * that KindSelectorAdapter installs, so the three-item cap and the selection bookkeeping run just
 * as for a direct tap.
 */
package com.caldatia.funny.caldatia.module.me.adapter;

import android.view.View;
import android.widget.CheckBox;

final class KindItemClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        CheckBox checkBox = this.holder.getCheckBox();
        boolean checked = !this.holder.getCheckBox().isChecked();
        checkBox.setChecked(checked);
    }

    KindItemClickListener(KindSelectorAdapter.KindViewHolder holder) {
        this.holder = holder;
    }

    private final KindSelectorAdapter.KindViewHolder holder;
}
