package com.caldatia.funny.caldatia.module.messages.delegate;

import android.widget.TextView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;
import com.caldatia.funny.caldatia.module.messages.model.MessageItem;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.TimeFormatter;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

/**
 * Binds received text messages, side 2 and view type 1001.
 */
public final class ReceiveTextDelegate implements ItemDelegate<MessageItem> {

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    CircleImageView head = (CircleImageView) holder.getView(R.id.head);
    TextView time = (TextView) holder.getView(R.id.time);
    TextView message = (TextView) holder.getView(R.id.message);

    final BaseMessage baseMessage = item.getBaseMessage();
    // Only a base message of type UserMessage is shown. The avatar comes from getSender().getProfileUrl(), the time from getCreatedAt() and
    // the text from getMessage(). Other types leave all three views unchanged.
    if (baseMessage instanceof UserMessage) {
      ImageLoader.instance.loadImage(holder.mContext, ((UserMessage) baseMessage).getSender().getProfileUrl(), head);
      time.setText(TimeFormatter.formatTimestamp(((UserMessage) baseMessage).getCreatedAt()));
      message.setText(((UserMessage) baseMessage).getMessage());
    }

  }

  @Override
  public boolean matchesItem(MessageItem item, int position) {
    // side 2 is a received message
    return item.getSide() == MessageItem.INCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.DEFAULT_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_receive_message_text;
  }
}
