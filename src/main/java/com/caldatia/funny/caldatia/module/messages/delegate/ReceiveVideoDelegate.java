/*
 * Binds received video messages. For a FileMessage it writes the formatted creation time, loads
 * the sender avatar and hands the file URL to setupVideoPlayer. setupVideoPlayer configures the
 * row's embedded player with a fixed thumbnail and hides its title, back and fullscreen controls.
 * Other message types leave every view untouched.
 */
package com.caldatia.funny.caldatia.module.messages.delegate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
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
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class ReceiveVideoDelegate implements ItemDelegate<MessageItem> {

  private final int maxWidth;

  public ReceiveVideoDelegate(int maxWidth) {
    this.maxWidth = maxWidth;
  }

  @Override
  public void bindViewHolder(ViewHolder holder, MessageItem item, int pos) {
    CircleImageView head = (CircleImageView) holder.getView(R.id.head);
    TextView time = (TextView) holder.getView(R.id.time);
    StandardGSYVideoPlayer video = (StandardGSYVideoPlayer) holder.getView(R.id.video);

    final BaseMessage baseMessage = item.getBaseMessage();
    if (baseMessage instanceof FileMessage) {
      time.setText(TimeFormatter.formatTimestamp(((FileMessage) baseMessage).getCreatedAt()));
      ImageLoader.instance.loadImage(holder.mContext, ((FileMessage) baseMessage).getSender().getProfileUrl(), head);
      String url = ((FileMessage) baseMessage).getUrl();
      // The player is set up again on every bind, so a recycled row is pointed at the new item's
      // URL.
      this.setupVideoPlayer(video, holder.mContext, url);
    }

  }

  private final void setupVideoPlayer(StandardGSYVideoPlayer video, Context context, String url) {
    video.setUp(url, true, "");
    // A new ImageView is built on each call, so every bind replaces the player's thumbnail view.
    // The image is a fixed drawable, not a frame of the video.
    ImageView imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    imageView.setImageResource(R.mipmap.ic_test_0);
    video.setThumbImageView(imageView);
    // The empty title passed to setUp is hidden here, together with the back and fullscreen
    // buttons.
    video.getTitleTextView().setVisibility(View.GONE);
    video.getBackButton().setVisibility(View.GONE);
    video.getFullscreenButton().setVisibility(View.GONE);
    // Turns off the player's touch-gesture handling on this widget.
    video.setIsTouchWiget(false);
  }

  @Override
  public boolean matchesItem(MessageItem item, int position) {
    // side 2 is a received message
    return item.getSide() == MessageItem.INCOMING_MESSAGE_SIDE
        && item.getViewType() == MessageItem.VIDEO_MESSAGE_TYPE;
  }

  @Override
  public int getLayoutId() {
    return R.layout.delegate_receive_message_video;
  }
}
