/*
 * Shows chat messages in a RecyclerView, with one row layout for all of them and new messages put
 * at the top. Rows are filled only for UserMessage items: the sender's name, the text and the
 * avatar, then a video thumbnail and an optional gift image read from the message's JSON data. The
 * customType given at construction picks which of two time views shows the creation time. Add,
 * replace and remove calls edit the list in place and refresh the whole list.
 */
package com.caldatia.funny.caldatia.module.messages.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.TimeFormatter;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

import java.util.List;

import org.json.JSONObject;

public final class ChannelMessageAdapter extends RecyclerView.Adapter {
    /**
     * The list passed in is used directly, so every edit here changes the caller's list.
     */
    private final List<BaseMessage> messages;
    private final String customType;

    public ChannelMessageAdapter(List<BaseMessage> messages, String customType) {
        this.messages = messages;
        this.customType = customType;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since every row uses the same layout.
        return createHolder(parent, viewType);
    }

    public final void removeById(long id) {
        int size = messages.size();
        // Only the first matching id is removed; the break matters because size was read before
        // the list shrank.
        for (int i = 0; i < size; i++) {
            BaseMessage item = messages.get(i);
            if (item.getMessageId() == id) {
                messages.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public final void addMessage(BaseMessage message) {
        // Index 0 puts the newest message first and shifts every other position, hence the full
        // refresh.
        messages.add(0, message);
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((ViewHolder) holder, position);
    }

    public void bindMessage(ViewHolder holder, int position) {
        TextView time1 = (TextView) holder.getView(R.id.time1);
        TextView time2 = (TextView) holder.getView(R.id.time2);
        ImageView giftImg = (ImageView) holder.getView(R.id.gift_img);
        CircleImageView head = (CircleImageView) holder.getView(R.id.head);
        ImageView videoImg = (ImageView) holder.getView(R.id.video_img);
        FrameLayout frameVideo = (FrameLayout) holder.getView(R.id.frame_video);
        BaseMessage message = messages.get(position);

        // Only UserMessage messages fill the views. Other types keep whatever the recycled holder showed
        // before.
        if (message instanceof UserMessage) {
            UserMessage textMessage = (UserMessage) message;
            holder.setText(R.id.tv_nickname, textMessage.getSender().getNickname());
            holder.setText(R.id.message, textMessage.getMessage());
            ImageLoader.instance.loadImage(holder.mContext,
                    textMessage.getSender().getProfileUrl(), head);
            try {
                // getData() is parsed as JSON. A parse failure is caught below, keeping the nickname,
                // text and avatar set above while the image and time views keep their old content.
                JSONObject jsonObject = new JSONObject(textMessage.getData());
                jsonObject.optInt("videoId");
                String videoImgUrl = jsonObject.optString("videoImg");
                // optString gives an empty string for a missing key, which leads to the gift image
                // being hidden below.
                String giftUrl = jsonObject.optString("giftUrl");
                jsonObject.optInt("videoUserId");
                // Setting a listener makes the frame clickable, so taps on it stop here and do
                // nothing.
                frameVideo.setOnClickListener(NoOpClickListener.INSTANCE);
                ImageLoader.instance.loadImage(holder.mContext, videoImgUrl, videoImg);
                if (!TextUtils.isEmpty(giftUrl)) {
                    ImageLoader.instance.loadImage(holder.mContext, giftUrl, giftImg);
                    giftImg.setVisibility(View.VISIBLE);
                } else {
                    giftImg.setVisibility(View.GONE);
                }
                // Any value other than these three leaves both time views as the recycled holder
                // had them.
                switch (customType) {
                    case "Gift":
                        time1.setVisibility(View.VISIBLE);
                        time2.setVisibility(View.GONE);
                        time1.setText(TimeFormatter.formatTimestamp(textMessage.getCreatedAt()));
                        break;
                    case "Like":
                        time1.setVisibility(View.GONE);
                        time2.setVisibility(View.VISIBLE);
                        time2.setText(TimeFormatter.formatTimestamp(textMessage.getCreatedAt()));
                        break;
                    case "Comment":
                        time1.setVisibility(View.GONE);
                        time2.setVisibility(View.VISIBLE);
                        time2.setText(TimeFormatter.formatTimestamp(textMessage.getCreatedAt()));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public final void replaceMessage(BaseMessage message) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            BaseMessage item = messages.get(i);
            if (message.getMessageId() == item.getMessageId()) {
                // Removing then adding at i keeps the list order; an id that is not found leaves
                // the list unchanged.
                messages.remove(i);
                messages.add(i, message);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /** The name the channel handler uses for replaceMessage. */
    public final void updateMessage(BaseMessage message) {
        replaceMessage(message);
    }

    /** The name the channel handler uses for removeById. */
    public final void removeMessage(long id) {
        removeById(id);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_public_group_channel_message, parent, false);
        return new ViewHolder(parent.getContext(), view);
    }
}
