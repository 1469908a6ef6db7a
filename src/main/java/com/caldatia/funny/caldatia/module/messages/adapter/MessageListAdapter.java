package com.caldatia.funny.caldatia.module.messages.adapter;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.UserMessage;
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
            if (item.getBaseMessage().getMessageId() == id) {
                messages.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public final void addMessage(BaseMessage message) {
        MessageItem item = new MessageItem(message);
        if (message instanceof FileMessage) {
            // Items wrapping a FileMessage start at status 1. Others keep MessageItem's default.
            item.setStatus(1);
        }

        messages.add(0, item);

        notifyDataSetChanged();

    }

    /**
     * Matches a FileMessage item by getRequestId(). The list is left unchanged, and progress goes straight to both the
     * video and picture send delegates.
     */
    public final void updateProgress(FileMessage message, int progress) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            BaseMessage base = item.getBaseMessage();

            if (base instanceof FileMessage && Intrinsics.areEqual(message.getRequestId(), ((FileMessage) base).getRequestId())) {
                videoDelegate.updateProgress(message, progress);
                imageDelegate.updateProgress(message, progress);
                break;
            }
        }
    }

    public final void setPendingUri(FileMessage message, Uri uri) {
        // Keyed by getRequestId(), so a second put for the same key replaces the Uri. markSent removes the
        // entry.
        pendingUris.put(message.getRequestId(), uri);
    }

    /**
     * Status 3 goes to the first UserMessage or FileMessage item whose getMessageId() equals id. Other item types are skipped,
     * and nothing changes if none match.
     */
    public final void markFailed(long id) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            BaseMessage base = item.getBaseMessage();
            if (base instanceof UserMessage && ((UserMessage) base).getMessageId() == id) {
                item.setStatus(3);
                messages.set(i, item);
                notifyDataSetChanged();
                break;
            } else if (base instanceof FileMessage && ((FileMessage) base).getMessageId() == id) {
                item.setStatus(3);
                messages.set(i, item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Status 3 goes to the item of this unsent message, matched as markSent matches: UserMessage items by
     * getRequestId() and FileMessage items by getRequestId(). Unsent messages have no id of their own yet.
     */
    public final void markFailed(BaseMessage message) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            BaseMessage base = item.getBaseMessage();
            if ((message instanceof UserMessage && base instanceof UserMessage && Intrinsics.areEqual(((UserMessage) base).getRequestId(), ((UserMessage) message).getRequestId()))
                    || (message instanceof FileMessage && base instanceof FileMessage && Intrinsics.areEqual(((FileMessage) base).getRequestId(), ((FileMessage) message).getRequestId()))) {
                item.setStatus(3);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * A fresh item with status 2 takes the same index, keeping list order. Nothing happens if no
     * getMessageId() matches.
     */
    public final void replaceMessage(BaseMessage message) {
        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            if (message.getMessageId() == (item.getBaseMessage().getMessageId())) {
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
     * UserMessage items match by getRequestId() and FileMessage items by getRequestId(), and only the first match changes. For FileMessage items the
     * message is rebound and its pending Uri is dropped.
     */
    public final void markSent(BaseMessage message) {

        int size = messages.size();
        for (int i = 0; i < size; i++) {
            MessageItem item = messages.get(i);
            BaseMessage base = item.getBaseMessage();
            if (message instanceof UserMessage && base instanceof UserMessage) {
                if (Intrinsics.areEqual(((UserMessage) base).getRequestId(), ((UserMessage) message).getRequestId())) {
                    item.setStatus(2);
                    messages.set(i, item);
                    notifyDataSetChanged();
                    break;
                }

            } else if (message instanceof FileMessage && base instanceof FileMessage) {
                if (Intrinsics.areEqual(((FileMessage) base).getRequestId(), ((FileMessage) message).getRequestId())) {
                    pendingUris.remove(((FileMessage) message).getRequestId());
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
