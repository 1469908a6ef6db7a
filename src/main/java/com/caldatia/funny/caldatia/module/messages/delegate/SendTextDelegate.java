/*
 * Binds sent text messages. Status values from MessageItem drive the progress bar and error icon,
 * and the error icon gets a shared retry listener. A UserMessage supplies the avatar, time and
 * text. The indicators are set before the type check, so they follow the status of every item this
 * delegate matches.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class SendTextDelegate implements ItemDelegate<MessageItem> {

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    CircleImageView head = (CircleImageView) holder.getView(R.id.head);
    TextView time = (TextView) holder.getView(R.id.time);
    TextView message = (TextView) holder.getView(R.id.message);
    ProgressBar progress = (ProgressBar) holder.getView(R.id.progress);
    ImageView error = (ImageView) holder.getView(R.id.error);

    // status 1: sending, status 3: failed
    progress.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
    // Status 3 shows the error icon alone and status 1 shows the progress bar alone. Values such
    // as 0 or 2 hide both, which resets a recycled row.
    error.setVisibility(item.getStatus() == 3 ? View.VISIBLE : View.GONE);
    // One shared listener object serves every row; this method passes it nothing about the item
    // beyond the clicked view.
    error.setOnClickListener(SendTextRetryListener.INSTANCE);

    final BaseMessage baseMessage = item.getBaseMessage();
    // Only a base message of type UserMessage fills the avatar, time and text. Other types leave those views
    // unchanged, but the status indicators above are still updated.
    if(baseMessage instanceof UserMessage) {
      ImageLoader.instance.loadImage(holder.mContext, ((UserMessage) baseMessage).getSender().getProfileUrl(), head);
      time.setText(TimeFormatter.formatTimestamp(((UserMessage) baseMessage).getCreatedAt()));
      message.setText(((UserMessage) baseMessage).getMessage());
    }

  }

  /**
   * DEFAULT_MESSAGE_TYPE items on the incoming side go to ReceiveTextDelegate instead.
   */
  @Override
  public boolean matchesItem(MessageItem item, int position) {
    // side 1 is a sent message
    return item.getSide() == MessageItem.OUTCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.DEFAULT_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_send_message_text;
  }
}
