// Stand-in for the chat SDK's entry class (SendBird): an in-process replacement of the chat service,
// written from this app's calls. All state is static and lives in this process; callbacks arrive on
// the main thread. Test hooks: runAs, sendUserMessageAs, reset.
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class r {
    /** Connection state (ConnectionState). */
    public enum f { OPEN, CLOSED }

    /** ConnectHandler: the connected user, or an error. */
    public interface d_2 {
        void a(t user, s e);
    }

    /** UserInfoUpdateHandler. */
    public interface k {
        void a(s e);
    }

    /** ConnectionHandler: reconnect started, succeeded, failed. */
    public interface e {
        void a();

        void b();

        void c();
    }

    /** ChannelHandler: told of channel events for channels the connected user belongs to. */
    public abstract static class c_2 {
        /** A message from another member arrived. */
        public abstract void a(com.c.a.c_2 channel, com.c.a.d_2 message);

        /** A message was updated. */
        public void b(com.c.a.c_2 channel, com.c.a.d_2 message) {
        }

        /** A message was deleted. */
        public void a(com.c.a.c_2 channel, long messageId) {
        }

        /** The channel changed (new last message). */
        public void a(com.c.a.c_2 channel) {
        }

        public void a(j channel) {
        }

        /** A member read the channel. */
        public void b(j channel) {
        }
    }

    static final Map<String, t> users = new HashMap<>();
    static final Map<String, j> channels = new LinkedHashMap<>();
    private static final Map<String, c_2> channelHandlers = new LinkedHashMap<>();
    private static final Map<String, e> connectionHandlers = new LinkedHashMap<>();
    private static f state = f.CLOSED;
    private static t currentUser;
    private static String actingUserId;
    private static long sequence;

    private r() {
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static synchronized long nextSequence() {
        return ++sequence;
    }

    static synchronized t user(String userId) {
        t user = users.get(userId);
        if (user == null) {
            user = new t(userId, "", "");
            users.put(userId, user);
        }
        return user;
    }

    /** The user the calls act for: the impersonated one inside runAs, else the connected one. */
    static synchronized t actor() {
        if (actingUserId != null) return user(actingUserId);
        return state == f.OPEN ? currentUser : null;
    }

    /** The user of this device, when connected. */
    static synchronized t connectedUser() {
        return state == f.OPEN ? currentUser : null;
    }

    /** Connects as userId. */
    public static void a(final String userId, final d_2 handler) {
        final t user;
        final s error;
        synchronized (r.class) {
            if (userId == null || userId.isEmpty()) {
                user = null;
                error = new s("The user id is empty.", s.INVALID_PARAMETER);
            } else {
                user = user(userId);
                currentUser = user;
                state = f.OPEN;
                error = null;
            }
        }
        if (handler != null) post(() -> handler.a(user, error));
    }

    /** Updates the nickname and profile URL of the current user; a null value keeps the old one. */
    public static void a(String nickname, String profileUrl, final k handler) {
        final s error;
        synchronized (r.class) {
            t user = actor();
            if (user == null) {
                error = new s("Connection must be made before updating user info.", s.CONNECTION_REQUIRED);
            } else {
                if (nickname != null) user.nickname = nickname;
                if (profileUrl != null) user.profileUrl = profileUrl;
                error = null;
            }
        }
        if (handler != null) post(() -> handler.a(error));
    }

    public static synchronized void a(String id, c_2 handler) {
        channelHandlers.put(id, handler);
    }

    public static synchronized void a(String id) {
        channelHandlers.remove(id);
    }

    public static synchronized void a(String id, e handler) {
        connectionHandlers.put(id, handler);
    }

    public static synchronized void b(String id) {
        connectionHandlers.remove(id);
    }

    public static synchronized f i() {
        return state;
    }

    /** Auto background detection: the in-process service never drops the connection, so nothing changes. */
    public static void b(boolean autoDetect) {
    }

    /** Tells this device's channel handlers of a stored message, if its user belongs to the channel. */
    static void messageStored(final j channel, final com.c.a.d_2 message) {
        t me = connectedUser();
        if (me == null || !channel.isMember(me.c())) return;
        final boolean fromOther = message.sender == null || !me.c().equals(message.sender.c());
        post(() -> {
            for (c_2 handler : channelHandlers()) {
                if (fromOther) handler.a(channel, message);
                handler.a((com.c.a.c_2) channel);
            }
        });
    }

    /** Tells this device's channel handlers that a member read the channel. */
    static void channelRead(final j channel) {
        t me = connectedUser();
        if (me == null || !channel.isMember(me.c())) return;
        post(() -> {
            for (c_2 handler : channelHandlers()) handler.b(channel);
        });
    }

    private static synchronized List<c_2> channelHandlers() {
        return new ArrayList<>(channelHandlers.values());
    }

    /**
     * Test hook: runs action as userId (another member), so that the calls made inside it act for
     * that user. This device's own connection and handlers stay as they are; callbacks still arrive
     * on the main thread.
     */
    public static void runAs(String userId, Runnable action) {
        String previous;
        synchronized (r.class) {
            user(userId);
            previous = actingUserId;
            actingUserId = userId;
        }
        try {
            action.run();
        } finally {
            synchronized (r.class) {
                actingUserId = previous;
            }
        }
    }

    /**
     * Test hook: userId sends a text message in the channel at channelUrl, as that user's own app
     * would. A public channel is joined first; in a private one userId must be a member. Returns the
     * stored message; this device's handlers hear of it on the main thread.
     */
    public static v sendUserMessageAs(String userId, String channelUrl, String text, String data, String customType) {
        final j channel;
        synchronized (r.class) {
            channel = channels.get(channelUrl);
            if (channel == null) throw new IllegalArgumentException("No channel " + channelUrl);
            if (!channel.isMember(userId)) {
                if (!channel.o()) throw new IllegalStateException(userId + " is not a member of " + channelUrl);
                channel.memberIds.add(userId);
            }
        }
        final v[] sent = new v[1];
        runAs(userId, () -> sent[0] = channel.a(text, data, customType, null));
        return sent[0];
    }

    /** Test hook: forgets all users, channels, messages, handlers and the connection. */
    public static synchronized void reset() {
        users.clear();
        channels.clear();
        channelHandlers.clear();
        connectionHandlers.clear();
        state = f.CLOSED;
        currentUser = null;
        actingUserId = null;
    }
}
