package com.caldatia.funny.caldatia.module.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.caldatia.funny.caldatia.module.main.activity.OthersInformationActivity;
import com.caldatia.funny.caldatia.module.main.model.UserBrief;
import com.caldatia.funny.caldatia.module.main.service.MainRepository;
import com.caldatia.funny.caldatia.net.ResultCallback;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

import java.util.List;

/**
 * Lists favourite users. The list is held as given, not copied, so later edits to it show only
 * after the adapter is notified.
 */
public final class FavoriteAdapter extends RecyclerView.Adapter {
    private final List<UserBrief> data;

    public FavoriteAdapter(List<UserBrief> list) {
        Intrinsics.checkParameterIsNotNull(list, "data");
        this.data = list;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return (RecyclerView.ViewHolder) createFavoriteHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because every holder comes from createFavoriteHolder.
        bindFavoriteHolder((ViewHolder) holder, i);
    }

    public ViewHolder createFavoriteHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favorite2, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), inflate);
    }

    public void bindFavoriteHolder(final ViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        final UserBrief userBrief = (UserBrief) this.data.get(i);
        CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.head);
        ImageLoader.instance.loadImage(holder.mContext, userBrief.getUserHead(), (ImageView) circleImageView);
        holder.setText(R.id.name, userBrief.getUserName());
        final TextView textView = (TextView) holder.getView(R.id.follow);
        Intrinsics.checkExpressionValueIsNotNull(textView, "textFollow");
        // Each bind starts the row at "followed": the label, and the selected flag that picks the
        // code a tap sends.
        textView.setText(holder.mContext.getString(R.string.followed));
        textView.setSelected(false);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The request code lives in a holder object because the nested callback reads it,
                // and captured locals must be effectively final.
                final Ref.IntRef intRef = new Ref.IntRef();
                intRef.element = 0;
                Intrinsics.checkExpressionValueIsNotNull(textView, "textFollow");
                // A selected view sends 1 and an unselected one sends 2, so the check below always
                // passes.
                intRef.element = textView.isSelected() ? 1 : 2;
                if (intRef.element != 0) {
                    MainRepository.INSTANCE.followUser(userBrief.getUserId(), intRef.element, new ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            // The result must be a Boolean; any other type throws
                            // ClassCastException here.
                            updateFollowState(((Boolean) obj).booleanValue());
                        }

                        // The view changes according to which code was sent, not according to the
                        // boolean. After 1 it is deselected and reads "followed"; after 2 it is
                        // selected and shows the follow_ string.
                        public void updateFollowState(boolean z) {
                            TextView target;
                            Context context;
                            int i;
                            if (intRef.element == 1) {
                                TextView textView2 = textView;
                                Intrinsics.checkExpressionValueIsNotNull(textView2, "textFollow");
                                textView2.setSelected(false);
                                target = textView;
                                Intrinsics.checkExpressionValueIsNotNull(target, "textFollow");
                                context = holder.mContext;
                                i = R.string.followed;
                            } else {
                                TextView textView3 = textView;
                                Intrinsics.checkExpressionValueIsNotNull(textView3, "textFollow");
                                textView3.setSelected(true);
                                target = textView;
                                Intrinsics.checkExpressionValueIsNotNull(target, "textFollow");
                                context = holder.mContext;
                                i = R.string.follow_;
                            }
                            target.setText(context.getString(i));
                        }
                    });
                }
            }
        });
        // Tapping the avatar opens that user's profile by user id.
        circleImageView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OthersInformationActivity.Companion companion = OthersInformationActivity.companion;
                Context context = holder.mContext;
                Intrinsics.checkExpressionValueIsNotNull(context, "holder.mContext");
                companion.start(context, userBrief.getUserId());
            }
        });
    }
}
