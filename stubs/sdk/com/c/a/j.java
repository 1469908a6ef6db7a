// Stand-in for the chat SDK's group channel (GroupChannel); in-process replacement written from this app's calls.
package com.c.a;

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

public class j extends com.c.a.c_2 {
    /** GroupChannelLeaveHandler. */
    public interface e {
        void a(s e);
    }

    /** GroupChannelJoinHandler. */
    public interface d_2 {
        void a(s e);
    }

    /** GroupChannelGetHandler. */
    public interface c_2 {
        void a(j channel, s e);
    }

    /** GroupChannelCreateHandler. */
    public interface b_2 {
        void a(j channel, s e);
    }

    private static final int UPLOAD_CHUNK = 64 * 1024;

    final boolean isPublic;
    final boolean distinct;
    final String customType;
    final long sequence;
    final Set<String> memberIds;
    final List<com.c.a.d_2> messages = new ArrayList<>();
    private final Map<String, Long> lastReadMessageIds = new HashMap<>();

    j(String url, l params, Set<String> memberIds) {
        super(url, params.name == null ? "" : params.name);
        this.isPublic = params.isPublic;
        this.distinct = params.distinct;
        this.customType = params.customType;
        this.memberIds = memberIds;
        this.sequence = r.nextSequence();
    }

    static s connectionRequired() {
        return new s("Connection must be made first.", s.CONNECTION_REQUIRED);
    }

    /** A query over the channels the current user belongs to. */
    public static k j() {
        return new k();
    }

    /** Gets the channel at url. */
    public static void b(String url, final c_2 handler) {
        final j channel;
        final s error;
        synchronized (r.class) {
            channel = r.channels.get(url);
            if (r.actor() == null) error = connectionRequired();
            else if (channel == null) error = new s("Channel not found: " + url, s.CHANNEL_NOT_FOUND);
            else error = null;
        }
        r.post(() -> handler.a(error == null ? channel : null, error));
    }

    /**
     * Creates a channel of the given users and the current user. A distinct channel with the same
     * members is returned instead of a new one.
     */
    public static void a(l params, final b_2 handler) {
        j channel = null;
        s error = null;
        synchronized (r.class) {
            t me = r.actor();
            if (me == null) {
                error = connectionRequired();
            } else {
                Set<String> members = new LinkedHashSet<>(params.userIds);
                members.add(me.c());
                if (params.distinct) {
                    for (j existing : r.channels.values()) {
                        if (existing.distinct && existing.memberIds.equals(members)) channel = existing;
                    }
                }
                if (channel == null) {
                    String url = params.channelUrl == null || params.channelUrl.isEmpty()
                            ? "group_channel_" + r.nextSequence() : params.channelUrl;
                    if (r.channels.containsKey(url)) {
                        error = new s("Channel URL already in use: " + url, s.CHANNEL_URL_TAKEN);
                    } else {
                        for (String id : members) r.user(id);
                        channel = new j(url, params, members);
                        r.channels.put(url, channel);
                    }
                }
            }
        }
        final j created = error == null ? channel : null;
        final s failure = error;
        r.post(() -> handler.a(created, failure));
    }

    /** Leaves the channel. */
    public void a(final e handler) {
        final s error;
        synchronized (r.class) {
            t me = r.actor();
            if (me == null) error = connectionRequired();
            else if (!memberIds.remove(me.c())) error = notMember(me);
            else error = null;
        }
        r.post(() -> handler.a(error));
    }

    /** Joins the channel; only public channels take new members. */
    public void a(final d_2 handler) {
        final s error;
        synchronized (r.class) {
            t me = r.actor();
            if (me == null) error = connectionRequired();
            else if (!isPublic && !memberIds.contains(me.c())) error = new s("Only public channels can be joined.", s.NOT_A_MEMBER);
            else {
                memberIds.add(me.c());
                error = null;
            }
        }
        r.post(() -> handler.a(error));
    }

    /** Custom type. */
    public String t() {
        return customType;
    }

    /** Whether anyone may join. */
    public boolean o() {
        return isPublic;
    }

    /** Marks every message as read by the current user. */
    public void r() {
        synchronized (r.class) {
            t me = r.actor();
            if (me == null || !memberIds.contains(me.c())) return;
            lastReadMessageIds.put(me.c(), messages.isEmpty() ? 0L : messages.get(messages.size() - 1).messageId);
        }
        r.channelRead(this);
    }

    /** A query loading older messages, newest first when reversed. */
    public p h() {
        return new p(this);
    }

    /** Messages from other members that the connected user has not read. */
    public int getUnreadMessageCount() {
        synchronized (r.class) {
            t me = r.connectedUser();
            if (me == null) return 0;
            Long read = lastReadMessageIds.get(me.c());
            int count = 0;
            for (com.c.a.d_2 message : messages) {
                if ((read == null || message.messageId > read)
                        && (message.sender == null || !me.c().equals(message.sender.c()))) count++;
            }
            return count;
        }
    }

    public com.c.a.d_2 getLastMessage() {
        synchronized (r.class) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    boolean isMember(String userId) {
        synchronized (r.class) {
            return memberIds.contains(userId);
        }
    }

    /** Ordering key of the channel list: the latest message, else the creation. */
    long activity() {
        return messages.isEmpty() ? sequence : messages.get(messages.size() - 1).messageId;
    }

    /** Sends a text message. */
    public v a(String message, com.c.a.c_2.e handler) {
        return a(message, null, null, handler);
    }

    /** Sends a text message with data and custom type; the returned message is the one stored. */
    public v a(String message, String data, String customType, final com.c.a.c_2.e handler) {
        final v sent;
        final s error;
        synchronized (r.class) {
            t me = r.actor();
            sent = new v(UUID.randomUUID().toString(), me == null ? null : me.copy(), message, data, customType);
            error = sendError(me);
            if (error == null) store(sent);
        }
        if (handler != null) r.post(() -> handler.a(sent, error));
        if (error == null) r.messageStored(this, sent);
        return sent;
    }

    /**
     * Sends a file message: the file is copied into the service's store on the main thread,
     * reporting progress, then the message is stored and the handler told.
     */
    public i a(final File file, String name, String type, int size, String data, String customType,
            List<i.b_2> thumbnailSizes, final com.c.a.c_2.d_2 handler) {
        final i sent;
        s error;
        synchronized (r.class) {
            t me = r.actor();
            sent = new i(UUID.randomUUID().toString(), me == null ? null : me.copy(), name, type, size, data, customType);
            error = sendError(me);
        }
        if (error == null && (file == null || !file.isFile())) error = new s("No such file: " + file, s.INVALID_PARAMETER);
        final s failure = error;
        r.post(() -> {
            if (failure == null) upload(file, sent, handler);
            else if (handler != null) handler.a(sent, failure);
        });
        return sent;
    }

    private void upload(File file, i message, com.c.a.c_2.d_2 handler) {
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
                    if (handler != null) handler.a(read, sent, total);
                }
            }
        } catch (IOException ex) {
            if (handler != null) handler.a(message, new s("Upload failed: " + ex.getMessage(), s.FILE_UPLOAD_FAILED));
            return;
        }
        synchronized (r.class) {
            message.url = Uri.fromFile(stored).toString();
            store(message);
        }
        if (handler != null) handler.a(message, null);
        r.messageStored(this, message);
    }

    private s sendError(t sender) {
        if (sender == null) return connectionRequired();
        if (!memberIds.contains(sender.c())) return notMember(sender);
        return null;
    }

    private static s notMember(t user) {
        return new s(user.c() + " is not a member of the channel.", s.NOT_A_MEMBER);
    }

    private void store(com.c.a.d_2 message) {
        message.messageId = r.nextSequence();
        message.createdAt = System.currentTimeMillis();
        messages.add(message);
        if (message.sender != null) lastReadMessageIds.put(message.sender.c(), message.messageId);
    }
}
