/*
 * Binds SendBird group channels to message rows, working directly on the caller's list.
 * addOrUpdateMessage reorders or grows that list and sends the matching notify calls, and a row
 * tap passes the row's current position to the function set through setOnItemClickListener. Any
 * change the caller makes to the list needs its own notify call, or rows and positions drift
 * apart.
 */
package com.caldatia.funny.caldatia.module.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.UserMessage;
import com.caldatia.funny.caldatia.util.TimeFormatter;
import com.caldatia.funny.caldatia.widget.adapter.ViewHolder;
import com.shinelive.echat.R;

import java.util.List;

/**
 * The chat channels of the messages tab: name, last message, unread count and time of each. The
 * list is held as given, newest activity first.
 */
public final class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<GroupChannel> channels;
    /**
     * Null until set, and taps are ignored until then.
     */
    private Function1<Integer, Unit> onItemClickListener;

    public MessageAdapter(List<GroupChannel> channels) {
        this.channels = channels;
    }

    /** Called with the position of a tapped row. */
    public void setOnItemClickListener(Function1<Integer, Unit> listener) {
        this.onItemClickListener = listener;
    }

    /** A channel with a new message: its row is updated and moved to the top, or inserted there. */
    public void addOrUpdateMessage(BaseChannel channel) {
        // Other channel kinds are dropped, since the list holds only GroupChannel.
        if (!(channel instanceof GroupChannel)) return;
        for (int position = 0; position < channels.size(); position++) {
            // Channels are matched by URL, and the stored object is replaced by the incoming one,
            // whose last message and unread count the row then shows. Example: a match at 3 is
            // removed and put at 0, rows 0 to 2 become 1 to 3, notifyItemMoved(3, 0) animates
            // that, and notifyItemChanged(0) rebinds the moved row.
            if (channels.get(position).getUrl().equals(channel.getUrl())) {
                channels.remove(position);
                channels.add(0, (GroupChannel) channel);
                notifyItemMoved(position, 0);
                notifyItemChanged(0);
                return;
            }
        }
        // With no match, a new row goes at the top and every other row shifts down by one.
        channels.add(0, (GroupChannel) channel);
        notifyItemInserted(0);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        final ViewHolder holder = new ViewHolder(parent.getContext(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than kept from creation, because rows
                // move. A row without a settled position gives NO_POSITION, and that tap is
                // dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.invoke(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupChannel channel = channels.get(position);
        BaseMessage last = channel.getLastMessage();
        holder.setText(R.id.name, channel.getName());
        String text = "";
        // Only user and file messages give preview text, the message text or the file name; any
        // other kind, or no last message, leaves the preview empty.
        if (last instanceof UserMessage) {
            text = ((UserMessage) last).getMessage();
        } else if (last instanceof FileMessage) {
            text = ((FileMessage) last).getName();
        }
        holder.setText(R.id.message, text);
        holder.setText(R.id.time, last == null ? "" : TimeFormatter.formatTimestamp(last.getCreatedAt()));
        int unread = channel.getUnreadMessageCount();
        holder.setText(R.id.unread, String.valueOf(unread));
        // The count is written even when it is 0, but the badge is then hidden.
        holder.getView(R.id.unread).setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }
}
