/*
 * RecyclerView adapter that shows each chat message as one row with the sender's name and the
 * text. The list given to the constructor is held by reference, so changes to it appear only after
 * the adapter is notified. inflateHolder records the parent's Context, which bindMessage then uses
 * to resolve the name color. A holder must therefore be created before any bind.
 */
package com.caldatia.funny.caldatia.module.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.caldatia.funny.caldatia.module.live.model.ChatMessage;
import com.shinelive.echat.R;

import java.util.List;

public final class ChatAdapter extends RecyclerView.Adapter {

  private final List<ChatMessage> messages;

  @Override
  public int getItemCount() {
    return this.messages.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    this.bindMessage((ChatViewHolder) holder, position);
  }

  /**
   * Own messages get the name in color_ff3376 and others in color_ffdd33. The name gets ": "
   * appended, so a sender named host with text hello shows "host: " and "hello". If mContext was
   * never set, an uninitialized-property exception is thrown.
   */
  public void bindMessage(ChatAdapter.ChatViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    ChatMessage message = this.messages.get(position);
    TextView textView = holder.getName();
    Resources resources;
    int colorRes;
    if (message.isFromSelf()) {
      Context context = this.mContext;
      if (context == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
      }

      resources = context.getResources();
      colorRes = R.color.color_ff3376;
    } else {
      Context context = this.mContext;
      if (context == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
      }

      resources = context.getResources();
      colorRes = R.color.color_ffdd33;
    }

    textView.setTextColor(resources.getColor(colorRes));
    textView = holder.getName();
    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.name");
    textView.setText(message.getSenderName() + ": ");
    textView = holder.getMessage();
    Intrinsics.checkExpressionValueIsNotNull(textView, "holder.message");
    textView.setText(message.getContent());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return this.inflateHolder(parent, viewType);
  }


  public ChatAdapter.ChatViewHolder inflateHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    Context parentContext = parent.getContext();
    Intrinsics.checkExpressionValueIsNotNull(parentContext, "parent.context");
    this.mContext = parentContext;
    // Inflated with no parent; the holder then finds R.id.name and R.id.message inside this view.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_live_chat, null);
    Intrinsics.checkExpressionValueIsNotNull(view, "view");
    return new ChatViewHolder(view);
  }

  private Context mContext;

  public ChatAdapter(List<ChatMessage> data) {
    super();
    Intrinsics.checkParameterIsNotNull(data, "data");
    this.messages = data;
  }

  public static final class ChatViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final TextView message;

    public final TextView getName() {
      return this.name;
    }

    public final TextView getMessage() {
      return this.message;
    }

    public ChatViewHolder(View itemView) {
      super(itemView);
      Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      // Both views are looked up once here, so each bind only sets text and color.
      this.name = (TextView) itemView.findViewById(R.id.name);
      this.message = (TextView) itemView.findViewById(R.id.message);
    }
  }
}
