/*
 * Binds sent voice messages. Each bind sets the progress and error indicators from the item's
 * status and wires the error icon to a shared retry listener. When the base message is a
 * FileMessage, it fills the time and avatar. It also attaches a click listener to the record view
 * that refreshes those two views. Status comes from MessageItem, so the indicators update even
 * when the base message is another type.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class SendRecordDelegate implements ItemDelegate<MessageItem> {

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    CircleImageView head = (CircleImageView) holder.getView(R.id.head);
    TextView time = (TextView) holder.getView(R.id.time);
    TextView record = (TextView) holder.getView(R.id.record);
    ProgressBar progress = (ProgressBar) holder.getView(R.id.progress);
    ImageView error = (ImageView) holder.getView(R.id.error);

    // status 1: sending, status 3: failed
    progress.setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
    // The two checks are independent. Status 1 shows only the progress bar, 3 shows only the error
    // icon, and any other value, such as 2, hides both, which also clears indicators left on a
    // recycled row.
    error.setVisibility(item.getStatus() == 3 ? View.VISIBLE : View.GONE);
    // The same listener instance is set on every row; this method gives it nothing about the item
    // beyond the clicked view.
    error.setOnClickListener(SendRecordRetryListener.INSTANCE);

    final BaseMessage baseMessage = item.getBaseMessage();
    if (baseMessage instanceof FileMessage) {
      time.setText(TimeFormatter.formatTimestamp(((FileMessage) baseMessage).getCreatedAt()));
      ImageLoader.instance.loadImage(holder.mContext, ((FileMessage) baseMessage).getSender().getProfileUrl(), head);
    }
    // As with received records, time and avatar are set on every bind and again when the record
    // view is clicked.
    record.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View v) {
        if(baseMessage instanceof FileMessage) {
          time.setText(TimeFormatter.formatTimestamp(((FileMessage) baseMessage).getCreatedAt()));
          ImageLoader.instance
              .loadImage(holder.mContext, ((FileMessage) baseMessage).getSender().getProfileUrl(), head);
        }
      }
    });
  }

  @Override
  public boolean matchesItem(MessageItem item, int position) {
    // side 1 is a sent message
    return item.getSide() == MessageItem.OUTCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.VOICE_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_send_message_record;
  }
}
