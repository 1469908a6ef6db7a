/*
 * Binds received voice messages. The adapter picks this delegate through matchesItem, inflates the
 * record layout from getLayoutId, then calls bindViewHolder. That method fills the time and sender
 * avatar from a FileMessage and attaches a click listener to the record view. Nothing here plays
 * audio: a click only refreshes the same two views.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import android.view.View;
import android.widget.TextView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.caldatia.funny.caldatia.module.messages.model.MessageItem;
import com.caldatia.funny.caldatia.util.ImageLoader;
import com.caldatia.funny.caldatia.util.TimeFormatter;
import com.caldatia.funny.caldatia.widget.CircleImageView;
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

public final class ReceiveRecordDelegate implements ItemDelegate<MessageItem> {

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    CircleImageView head = (CircleImageView) holder.getView(R.id.head);
    TextView time = (TextView) holder.getView(R.id.time);
    TextView record = (TextView) holder.getView(R.id.record);

    final BaseMessage baseMessage = item.getBaseMessage();
    // Any other message type leaves time and avatar as they were on the recycled row, but the
    // click listener below is still set.
    if (baseMessage instanceof FileMessage) {
      time.setText(TimeFormatter.formatTimestamp(((FileMessage) baseMessage).getCreatedAt()));
      ImageLoader.instance.loadImage(holder.mContext, ((FileMessage) baseMessage).getSender().getProfileUrl(), head);
    }
    // Time and avatar are filled on every bind, and again inside this click handler. A new
    // listener is set on every bind and captures
    // this item's message and views.
    record.setOnClickListener(new View.OnClickListener() {
      // Each bind replaces this listener, so a click always uses the message of the item most
      // recently bound to the holder.
      public final void onClick(View v) {
        if (baseMessage instanceof FileMessage) {
          time.setText(TimeFormatter.formatTimestamp(((FileMessage) baseMessage).getCreatedAt()));
          ImageLoader.instance.loadImage(holder.mContext, ((FileMessage) baseMessage).getSender().getProfileUrl(), head);
        }

      }
    });
  }

  /**
   * Pairs the incoming side with VOICE_MESSAGE_TYPE; the same view type on the sent side goes to
   * SendRecordDelegate.
   */
  @Override
  public boolean matchesItem(MessageItem item, int position) {
    // side 2 is a received message
    return item.getSide() == MessageItem.INCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.VOICE_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_receive_message_record;
  }
}
