// Stand-in for the chat SDK's group channel (GroupChannel); in-process replacement written from this app's calls.
package com.sendbird.android;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Channels and their messages exist only in this process: nothing reaches a server, unlike the
 * SDK, which keeps them on the chat service.
 */
public class GroupChannel extends BaseChannel {
    public interface GroupChannelLeaveHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelJoinHandler {
        void onResult(SendBirdException e);
    }

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    public interface GroupChannelCreateHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    private static final int UPLOAD_CHUNK = 64 * 1024;

    final boolean isPublic;
    final boolean distinct;
    final String customType;
    final long sequence;
    final Set<String> memberIds;
    final List<BaseMessage> messages = new ArrayList<>();
    private final Map<String, Long> lastReadMessageIds = new HashMap<>();

    GroupChannel(String url, GroupChannelParams params, Set<String> memberIds) {
        super(url, params.name == null ? "" : params.name);
        this.isPublic = params.isPublic;
        this.distinct = params.distinct;
        this.customType = params.customType;
        this.memberIds = memberIds;
        this.sequence = SendBird.nextSequence();
    }

    static SendBirdException connectionRequired() {
        return new SendBirdException("Connection must be made first.", SendBirdException.CONNECTION_REQUIRED);
    }

    /** A query over the channels the current user belongs to. */
    public static GroupChannelListQuery createMyGroupChannelListQuery() {
        return new GroupChannelListQuery();
    }

    /** Gets the channel at url. */
    public static void getChannel(String url, final GroupChannelGetHandler handler) {
        final GroupChannel channel;
        final SendBirdException error;
        synchronized (SendBird.class) {
            channel = SendBird.channels.get(url);
            if (SendBird.actor() == null) error = connectionRequired();
            else if (channel == null) error = new SendBirdException("Channel not found: " + url, SendBirdException.CHANNEL_NOT_FOUND);
            else error = null;
        }
        SendBird.post(() -> handler.onResult(error == null ? channel : null, error));
    }

    /**
     * Creates a channel of the given users and the current user. A distinct channel with the same
     * members is returned instead of a new one.
     */
    public static void createChannel(GroupChannelParams params, final GroupChannelCreateHandler handler) {
        GroupChannel channel = null;
        SendBirdException error = null;
        synchronized (SendBird.class) {
            User me = SendBird.actor();
            if (me == null) {
                error = connectionRequired();
            } else {
                Set<String> members = new LinkedHashSet<>(params.userIds);
                members.add(me.getUserId());
                if (params.distinct) {
                    for (GroupChannel existing : SendBird.channels.values()) {
                        if (existing.distinct && existing.memberIds.equals(members)) channel = existing;
                    }
                }
                if (channel == null) {
                    String url = params.channelUrl == null || params.channelUrl.isEmpty()
                            ? "group_channel_" + SendBird.nextSequence() : params.channelUrl;
                    if (SendBird.channels.containsKey(url)) {
                        error = new SendBirdException("Channel URL already in use: " + url, SendBirdException.CHANNEL_URL_TAKEN);
                    } else {
                        for (String id : members) SendBird.user(id);
                        channel = new GroupChannel(url, params, members);
                        SendBird.channels.put(url, channel);
                    }
                }
            }
        }
        final GroupChannel created = error == null ? channel : null;
        final SendBirdException failure = error;
        SendBird.post(() -> handler.onResult(created, failure));
    }

    /** Leaves the channel. */
    public void leave(final GroupChannelLeaveHandler handler) {
        final SendBirdException error;
        synchronized (SendBird.class) {
            User me = SendBird.actor();
            if (me == null) error = connectionRequired();
            else if (!memberIds.remove(me.getUserId())) error = notMember(me);
            else error = null;
        }
        SendBird.post(() -> handler.onResult(error));
    }

    /** Joins the channel; only public channels take new members. */
    public void join(final GroupChannelJoinHandler handler) {
        final SendBirdException error;
        synchronized (SendBird.class) {
            User me = SendBird.actor();
            if (me == null) error = connectionRequired();
            else if (!isPublic && !memberIds.contains(me.getUserId())) error = new SendBirdException("Only public channels can be joined.", SendBirdException.NOT_A_MEMBER);
            else {
                memberIds.add(me.getUserId());
                error = null;
            }
        }
        SendBird.post(() -> handler.onResult(error));
    }

    /** Custom type. */
    public String getCustomType() {
        return customType;
    }

    /** Whether anyone may join. */
    public boolean isPublic() {
        return isPublic;
    }

    /** Marks every message as read by the current user. */
    public void markAsRead() {
        synchronized (SendBird.class) {
            User me = SendBird.actor();
            if (me == null || !memberIds.contains(me.getUserId())) return;
            lastReadMessageIds.put(me.getUserId(), messages.isEmpty() ? 0L : messages.get(messages.size() - 1).messageId);
        }
        SendBird.channelRead(this);
    }

    /** A query loading older messages, newest first when reversed. */
    public PreviousMessageListQuery createPreviousMessageListQuery() {
        return new PreviousMessageListQuery(this);
    }

    /** Messages from other members that the connected user has not read. */
    public int getUnreadMessageCount() {
        synchronized (SendBird.class) {
            User me = SendBird.connectedUser();
            if (me == null) return 0;
            Long read = lastReadMessageIds.get(me.getUserId());
            int count = 0;
            for (BaseMessage message : messages) {
                if ((read == null || message.messageId > read)
                        && (message.sender == null || !me.getUserId().equals(message.sender.getUserId()))) count++;
            }
            return count;
        }
    }

    public BaseMessage getLastMessage() {
        synchronized (SendBird.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    boolean isMember(String userId) {
        synchronized (SendBird.class) {
            return memberIds.contains(userId);
        }
    }

    /** Ordering key of the channel list: the latest message, else the creation. */
    long activity() {
        return messages.isEmpty() ? sequence : messages.get(messages.size() - 1).messageId;
    }

    /** Sends a text message. */
    public UserMessage sendUserMessage(String message, SendUserMessageHandler handler) {
        return sendUserMessage(message, null, null, handler);
    }

    /** Sends a text message with data and custom type; the returned message is the one stored. */
    public UserMessage sendUserMessage(String message, String data, String customType, final SendUserMessageHandler handler) {
        final UserMessage sent;
        final SendBirdException error;
        synchronized (SendBird.class) {
            User me = SendBird.actor();
            sent = new UserMessage(UUID.randomUUID().toString(), me == null ? null : me.copy(), message, data, customType);
            error = sendError(me);
            // The message is stored before this method returns, so it already has its id and time.
            // In the SDK, the returned message is only a pending copy, and the stored one comes
            // later in the handler.
            if (error == null) store(sent);
        }
        if (handler != null) SendBird.post(() -> handler.onSent(sent, error));
        if (error == null) SendBird.messageStored(this, sent);
        return sent;
    }

    /**
     * Sends a file message: the file is copied into the service's store on the main thread,
     * reporting progress, then the message is stored and the handler told.
     */
    public FileMessage sendFileMessage(final File file, String name, String type, int size, String data, String customType,
            List<FileMessage.ThumbnailSize> thumbnailSizes, final SendFileMessageWithProgressHandler handler) {
        final FileMessage sent;
        SendBirdException error;
        synchronized (SendBird.class) {
            User me = SendBird.actor();
            sent = new FileMessage(UUID.randomUUID().toString(), me == null ? null : me.copy(), name, type, size, data, customType);
            error = sendError(me);
        }
        if (error == null && (file == null || !file.isFile())) error = new SendBirdException("No such file: " + file, SendBirdException.INVALID_PARAMETER);
        final SendBirdException failure = error;
        SendBird.post(() -> {
            if (failure == null) upload(file, sent, handler);
            else if (handler != null) handler.onSent(sent, failure);
        });
        return sent;
    }

    private void upload(File file, FileMessage message, SendFileMessageWithProgressHandler handler) {
        // The file is copied into a folder under the temporary directory, and the message url
        // becomes a file URI for that copy. The SDK instead uploads the file to the chat service
        // and gives a remote URL.
        File dir = new File(System.getProperty("java.io.tmpdir"), "chat-sdk-files");
        File stored = new File(dir, message.requestId + "_" + file.getName());
        int total = (int) file.length();
        try {
            dir.mkdirs();
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(stored)) {
                byte[] buffer = new byte[UPLOAD_CHUNK];
                int sent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (handler != null) handler.onProgress(read, sent, total);
                }
            }
        } catch (IOException ex) {
            if (handler != null) handler.onSent(message, new SendBirdException("Upload failed: " + ex.getMessage(), SendBirdException.FILE_UPLOAD_FAILED));
            return;
        }
        synchronized (SendBird.class) {
            message.url = Uri.fromFile(stored).toString();
            store(message);
        }
        if (handler != null) handler.onSent(message, null);
        SendBird.messageStored(this, message);
    }

    private SendBirdException sendError(User sender) {
        if (sender == null) return connectionRequired();
        if (!memberIds.contains(sender.getUserId())) return notMember(sender);
        return null;
    }

    private static SendBirdException notMember(User user) {
        return new SendBirdException(user.getUserId() + " is not a member of the channel.", SendBirdException.NOT_A_MEMBER);
    }

    private void store(BaseMessage message) {
        message.messageId = SendBird.nextSequence();
        message.createdAt = System.currentTimeMillis();
        messages.add(message);
        if (message.sender != null) lastReadMessageIds.put(message.sender.getUserId(), message.messageId);
    }
}
