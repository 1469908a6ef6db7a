package com.caldatia.funny.caldatia.widget.adapter;

import android.content.Context;
import android.view.View;

/**
 * The same holder as ViewHolder, under the name the channel message list uses.
 */
public class CommonViewHolder extends ViewHolder {

    public CommonViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
