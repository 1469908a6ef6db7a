/*
 * Shows video categories as a row of tappable tags and moves a single chosen mark between them.
 * createItemView inflates each row and bindItem fills it. Its click handler flips the enabled flag
 * on the old and new VideoCategory, redraws both rows and then passes the clicked index to the
 * registered listener. The chosen tag is recorded twice, in the enabled flags of the shared list
 * and in selectedPosition, and the click code keeps the two in step.
 */
package com.caldatia.funny.caldatia.module.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.home.model.VideoCategory;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

import java.util.List;

public final class TagListAdapter extends RecyclerView.Adapter {
    /**
     * Receives the clicked index after the selection update; set it through setOnTagClickListener
     * before rows can be tapped, since the click handler calls it without a check.
     */
    private Function1<? super Integer, Unit> listener;
    /**
     * Index whose item was last marked enabled by a click; it starts at the int default 0, so a
     * first click on another tag clears item 0's flag.
     */
    private int selectedPosition;

    private final List<VideoCategory> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {


        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_header_recycleview, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    public void bindItem(ViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        TextView textView = (TextView)holder.getView(R.id.text);
        Intrinsics.checkExpressionValueIsNotNull(textView, "text");
        // Read from the model on every bind, so a recycled view never keeps another row's selected
        // look.
        textView.setSelected(items.get(position).isEnabled());
        // The row shows the video type after a yellow "# ", and Html.fromHtml turns the font tag
        // into styled text.
        textView.setText(Html.fromHtml("<font color=\'#FFDD33\'># </font>" + this.items.get(position).getVideoType()));

        // position is captured at bind time, so the handler acts on the index the row had when it
        // was last bound.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {

                // move the selection to the clicked tag
                if (selectedPosition == -1){
                    items.get(position).setEnabled(true);
                    selectedPosition = position;
                    notifyItemChanged(position);
                } else if (selectedPosition != position){
                    // Example: with tag 2 chosen, tapping tag 4 enables 4, disables 2, redraws
                    // rows 4 and 2 and stores 4; tapping the already chosen tag changes nothing
                    // but still reaches the listener.
                    items.get(position).setEnabled(true);
                    items.get(selectedPosition).setEnabled(false);
                    notifyItemChanged(position);
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;

                }

                listener.invoke(position);

            }
        });

    }

    public final void setOnTagClickListener(Function1<? super Integer, Unit> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    // The name the screens call.
    public final void setOnItemClickListener(Function1<? super Integer, Unit> listener) {
        setOnTagClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemView is the only source of holders for this adapter.
        this.bindItem((ViewHolder) holder, position);
    }

    public final List<VideoCategory> getItems() {
        // Returns the same list given to the constructor, so changes made through it show on
        // screen only after a notify call.
        return this.items;
    }

    public TagListAdapter(List<VideoCategory> data) {
        super();
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.items = data;
    }
}
