package com.caldatia.funny.caldatia.module.messages.delegate;

import android.widget.TextView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.caldatia.funny.caldatia.module.messages.model.MessageItem;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.TimeFormatter;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.RoundImageView;
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

/**
 * Binds received messages of view type 1002. Only a base message of type FileMessage fills the views; any
 * other type leaves time, avatar and picture as they were.
 */
public final class ReceivePictureDelegate implements ItemDelegate<MessageItem> {

  private final int maxWidth;

  public ReceivePictureDelegate(int maxWidth) {

    this.maxWidth = maxWidth;
  }

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    CircleImageView head = (CircleImageView) holder.getView(R.id.head);
    TextView time = (TextView) holder.getView(R.id.time);
    RoundImageView picture = (RoundImageView) holder.getView(R.id.picture);
    // The radius and corners are set on every bind, so a reused view always gets the same rounded
    // shape.
    picture.setBorderRadius(5);
    picture.setCorners(15);

    final BaseMessage baseMessage = item.getBaseMessage();
    if (baseMessage instanceof FileMessage) {

      // getCreatedAt() goes through formatTimestamp into time, getSender().getProfileUrl() is loaded into head, and getUrl() is loaded
      // into the picture.
      time.setText(TimeFormatter.formatTimestamp(((FileMessage) baseMessage).getCreatedAt()));
      ImageLoader.instance.loadImage(holder.mContext, ((FileMessage) baseMessage).getSender().getProfileUrl(), head);
      ImageLoader.instance.loadImage(holder.mContext, ((FileMessage) baseMessage).getUrl(), picture);
    }

  }

  @Override
  public boolean matchesItem(MessageItem item, int position) {
    // side 2 is a received message
    return item.getSide() == MessageItem.INCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.PICTURE_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_receive_message_picture;
  }
}
