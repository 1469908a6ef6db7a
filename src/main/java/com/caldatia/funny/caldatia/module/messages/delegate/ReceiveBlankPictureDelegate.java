/*
 * Matches incoming items whose view type is FILE_MESSAGE_TYPE and gives them the received-picture
 * layout. Binding reads the item's side and view type but sets no view, so each row keeps its
 * layout as inflated.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import com.caldatia.funny.caldatia.module.messages.model.MessageItem;
import com.caldatia.funny.caldatia.widget.adapter.ItemDelegate;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

public final class ReceiveBlankPictureDelegate implements ItemDelegate<MessageItem> {

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    int side = item.getSide();
    if (side == MessageItem.INCOMING_MESSAGE_SIDE) {
      int viewType = item.getViewType();
    }

  }

  /**
   * Takes incoming file-type items only; incoming items with PICTURE_MESSAGE_TYPE go to
   * ReceivePictureDelegate instead.
   */
  @Override
  public boolean matchesItem(MessageItem item, int pos) {
    // side 2 is a received message
    return item.getSide() == MessageItem.INCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.FILE_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_receive_message_picture;
  }
}
