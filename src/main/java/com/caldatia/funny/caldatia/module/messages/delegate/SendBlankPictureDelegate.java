/*
 * Matches outgoing items whose view type is FILE_MESSAGE_TYPE and gives them the sent-picture
 * layout. Binding reads the item's side and view type but sets no view, so each row keeps its
 * layout as inflated.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import com.caldatia.funny.caldatia.module.messages.model.MessageItem;
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

public final class SendBlankPictureDelegate implements ItemDelegate<MessageItem> {

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    int side = item.getSide();
    if (side == MessageItem.OUTCOMING_MESSAGE_SIDE) {
      int viewType = item.getViewType();
    }

  }

  /**
   * Checks the side first; an incoming item with the same view type goes to
   * ReceiveBlankPictureDelegate.
   */
  @Override
  public boolean matchesItem(MessageItem item, int position) {
    // side 1 is a sent message
    return item.getSide() == MessageItem.OUTCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.FILE_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_send_message_picture;
  }
}
