package com.caldatia.funny.caldatia.module.messages.adapter;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.c.a.d_2;
import com.c.a.i;
import com.c.a.v;
import com.caldatia.funny.caldatia.module.messages.model.MessageItem;
import com.caldatia.funny.caldatia.module.messages.delegate.PictureSendDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.ReceiveBlankPictureDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.ReceivePictureDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.ReceiveRecordDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.ReceiveTextDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.ReceiveVideoDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.SendBlankPictureDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.SendRecordDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.SendTextDelegate;
import com.caldatia.funny.caldatia.module.messages.delegate.VideoSendDelegate;
import com.caldatia.funny.caldatia.util.DisplayUtil;
import com.caldatia.funny.caldatia.widget.adapter.BaseGridAdapter;

import java.util.Hashtable;
import java.util.List;

/**
 * Messages are kept newest first, because addMessage inserts at index 0.
 */
public final class MessageListAdapter extends BaseGridAdapter<MessageItem> {
    private final List<MessageItem> messages;
    private final Hashtable<String, Uri> pendingUris;
    private final int listWidth;
    private SendBlankPictureDelegate blankPictureDelegate;
    private PictureSendDelegate imageDelegate;
    private SendTextDelegate textDelegate;
    private SendRecordDelegate recordDelegate;
    private VideoSendDelegate videoDelegate;

    public MessageListAdapter(Context context, List<MessageItem> list, int listWidth) {
        super(context, list);
        messages = list;
        this.listWidth = listWidth;
        pendingUris = new Hashtable<>();

        // Media items get the list width minus a 70dp margin
        int mediaMargin = DisplayUtil.INSTANCE.dpToPx(context, 70);
        // A 1080px list at 3x density gives 1080 - 210 = 870px as the max media width.
        int imageMaxWidth = listWidth - mediaMargin;

        // Delegates are registered as a receive/send pair per type. The send ones are kept in
        // fields so later calls can reach them.
        addItemDelegate(new ReceiveBlankPictureDelegate());
        blankPictureDelegate = new SendBlankPictureDelegate();
        addItemDelegate(blankPictureDelegate);

        addItemDelegate(new ReceivePictureDelegate(imageMaxWidth));
        imageDelegate = new PictureSendDelegate(imageMaxWidth);
        addItemDelegate(imageDelegate);

        addItemDelegate(new ReceiveTextDelegate());
        textDelegate = new SendTextDelegate();
        addItemDelegate(textDelegate);

        addItemDelegate(new ReceiveRecordDelegate());
        recordDelegate = new SendRecordDelegate();
        addItemDelegate(recordDelegate);

        addItemDelegate(new ReceiveVideoDelegate(imageMaxWidth));
        videoDelegate = new VideoSendDelegate(imageMaxWidth);
        addItemDelegate(videoDelegate);

    }

    /**
     * Only the first item with that id is removed. Breaking right after the removal keeps the loop
     * from reading past the shortened list.
     */
    public final void removeById(long id) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            if (item.getBaseMessage().d() == id) {
                messages.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public final void addMessage(d_2 message) {
        MessageItem item = new MessageItem(message);
        if (message instanceof i) {
            // Items wrapping an i start at status 1. Others keep MessageItem's default.
            item.setStatus(1);
        }

        messages.add(0, item);

        notifyDataSetChanged();

    }

    /**
     * Matches an i item by b(). The list is left unchanged, and progress goes straight to both the
     * video and picture send delegates.
     */
    public final void updateProgress(i message, int progress) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            d_2 base = item.getBaseMessage();

            if (base instanceof i && Intrinsics.areEqual(message.b(), ((i) base).b())) {
                videoDelegate.updateProgress(message, progress);
                imageDelegate.updateProgress(message, progress);
                break;
            }
        }
    }

    public final void setPendingUri(i message, Uri uri) {
        // Keyed by b(), so a second put for the same key replaces the Uri. markSent removes the
        // entry.
        pendingUris.put(message.b(), uri);
    }

    /**
     * Status 3 goes to the first v or i item whose d() equals id. Other item types are skipped,
     * and nothing changes if none match.
     */
    public final void markFailed(long id) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            d_2 base = item.getBaseMessage();
            if (base instanceof v && ((v) base).d() == id) {
                item.setStatus(3);
                messages.set(i, item);
                notifyDataSetChanged();
                break;
            } else if (base instanceof i && ((i) base).d() == id) {
                item.setStatus(3);
                messages.set(i, item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Status 3 goes to the item of this unsent message, matched as markSent matches: v items by
     * i() and i items by b(). Unsent messages have no id of their own yet.
     */
    public final void markFailed(d_2 message) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            d_2 base = item.getBaseMessage();
            if ((message instanceof v && base instanceof v && Intrinsics.areEqual(((v) base).i(), ((v) message).i()))
                    || (message instanceof i && base instanceof i && Intrinsics.areEqual(((i) base).b(), ((i) message).b()))) {
                item.setStatus(3);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * A fresh item with status 2 takes the same index, keeping list order. Nothing happens if no
     * d() matches.
     */
    public final void replaceMessage(d_2 message) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            if (message.d() == (item.getBaseMessage().d())) {
                messages.remove(i);
                MessageItem newItem = new MessageItem(message);
                newItem.setStatus(2);
                messages.add(i, newItem);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * v items match by i() and i items by b(), and only the first match changes. For i items the
     * message is rebound and its pending Uri is dropped.
     */
    public final void markSent(d_2 message) {

        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            d_2 base = item.getBaseMessage();
            if (message instanceof v && base instanceof v) {
                if (Intrinsics.areEqual(((v) base).i(), ((v) message).i())) {
                    item.setStatus(2);
                    messages.set(i, item);
                    notifyDataSetChanged();
                    break;
                }

            } else if (message instanceof i && base instanceof i) {
                if (Intrinsics.areEqual(((i) base).b(), ((i) message).b())) {
                    pendingUris.remove(((i) message).b());
                    item.setStatus(2);
                    item.bindMessage(message);
                    messages.set(i, item);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
