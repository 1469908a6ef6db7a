/*
 * Shows a list of UserBrief entries as rows from item_favorite2, each with an avatar, a name and a
 * follow toggle. The list is kept by reference and read on every count and bind, so changes to it
 * appear only after the adapter is notified. Tapping the toggle calls MainRepository.followUser
 * with a code taken from the toggle's selected state, and the callback then flips the label and
 * the state. Tapping the avatar opens OthersInformationActivity for that row's user.
 */
package com.caldatia.funny.caldatia.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.caldatia.funny.caldatia.module.main.activity.OthersInformationActivity;
import com.caldatia.funny.caldatia.module.main.model.UserBrief;
import com.caldatia.funny.caldatia.module.main.repository.MainRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

import java.util.List;

public final class FavoriteAdapter extends RecyclerView.Adapter {
    private final List<UserBrief> data;

    public FavoriteAdapter(List<UserBrief> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFavoriteHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createFavoriteHolder is the only place holders come from, and it
        // always builds the project's ViewHolder.
        bindFavoriteHolder((ViewHolder) holder, position);
    }

    public ViewHolder createFavoriteHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite2, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }

    public void bindFavoriteHolder(final ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position must lie within the list's size, or get throws.
        final UserBrief userBrief = this.data.get(position);
        CircleImageView headView = (CircleImageView) holder.getView(R.id.head);
        ImageLoader.instance.loadImage(holder.mContext, userBrief.getUserHead(), headView);
        holder.setText(R.id.name, userBrief.getUserName());
        final TextView followText = (TextView) holder.getView(R.id.follow);
        Intrinsics.checkExpressionValueIsNotNull(followText, "textFollow");
        // Each bind starts the row at "followed": the label, and the selected flag that picks the
        // code a tap sends.
        followText.setText(holder.mContext.getString(R.string.followed));
        followText.setSelected(false);
        // The toggle state lives only in the view and is reset on every bind, so a rebound or
        // recycled row loses any earlier tap.
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A mutable Ref box lets the callback created below read the code chosen here.
                final Ref.IntRef followCode = new Ref.IntRef();
                followCode.element = 0;
                Intrinsics.checkExpressionValueIsNotNull(followText, "textFollow");
                // An unselected toggle sends 2 and a selected one sends 1. A fresh row
                // (unselected, "followed") sends 2, becomes selected with follow_ on success, and
                // its next tap sends 1, which restores "followed".
                followCode.element = followText.isSelected() ? 1 : 2;
                if (followCode.element != 0) {
                    MainRepository.INSTANCE.followUser(userBrief.getUserId(), followCode.element, new ResultCallback() {
                        @Override
                        public void onSuccess(Object followed) {
                            // A non-Boolean result throws ClassCastException, and a null result
                            // throws NullPointerException on unboxing. The Boolean's value does
                            // not change what updateFollowState does.
                            updateFollowState(((Boolean) followed).booleanValue());
                        }

                        public void updateFollowState(boolean success) {
                            TextView target;
                            Context context;
                            int textRes;
                            // The new state depends only on the code that was sent: code 1 clears
                            // selected and shows followed, and any other code sets selected and
                            // shows follow_.
                            if (followCode.element == 1) {
                                Intrinsics.checkExpressionValueIsNotNull(followText, "textFollow");
                                followText.setSelected(false);
                                target = followText;
                                Intrinsics.checkExpressionValueIsNotNull(target, "textFollow");
                                context = holder.mContext;
                                textRes = R.string.followed;
                            } else {
                                Intrinsics.checkExpressionValueIsNotNull(followText, "textFollow");
                                followText.setSelected(true);
                                target = followText;
                                Intrinsics.checkExpressionValueIsNotNull(target, "textFollow");
                                context = holder.mContext;
                                textRes = R.string.follow_;
                            }
                            target.setText(context.getString(textRes));
                        }
                    });
                }
            }
        });
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the profile for the user id captured when this row was bound.
                OthersInformationActivity.Companion companion = OthersInformationActivity.companion;
                Context context = holder.mContext;
                Intrinsics.checkExpressionValueIsNotNull(context, "holder.mContext");
                companion.start(context, userBrief.getUserId());
            }
        });
    }
}
