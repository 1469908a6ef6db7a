// Stand-in for the chat SDK's entry class (SendBird): an in-process replacement of the chat service,
// written from this app's calls. All state is static and lives in this process; callbacks arrive on
// the main thread. Test hooks: runAs, sendUserMessageAs, reset.
package com.sendbird.android;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SendBird {
    public enum ConnectionState { OPEN, CLOSED }

    /** The connected user, or an error. */
    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface UserInfoUpdateHandler {
        void onUpdated(SendBirdException e);
    }

    public interface ConnectionHandler {
        void onReconnectStarted();

        void onReconnectSucceeded();

        void onReconnectFailed();
    }

    /** Told of channel events for channels the connected user belongs to. */
    public abstract static class ChannelHandler {
        /** A message from another member arrived. */
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        /**
         * Never called here, because no message can be updated or deleted in this code; the SDK
         * calls these when members edit or delete messages.
         */
        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {
        }

        public void onMessageDeleted(BaseChannel channel, long messageId) {
        }

        /** The channel changed (new last message). */
        public void onChannelChanged(BaseChannel channel) {
        }

        /** Never called: this stand-in keeps no typing state. */
        public void onTypingStatusUpdated(GroupChannel channel) {
        }

        /** A member read the channel. */
        public void onReadReceiptUpdated(GroupChannel channel) {
        }
    }

    static final Map<String, User> users = new HashMap<>();
    static final Map<String, GroupChannel> channels = new LinkedHashMap<>();
    private static final Map<String, ChannelHandler> channelHandlers = new LinkedHashMap<>();
    /**
     * These handlers are only stored. None of their methods is ever called, because the connection
     * here never drops, unlike the SDK, which reports reconnection through them.
     */
    private static final Map<String, ConnectionHandler> connectionHandlers = new LinkedHashMap<>();
    private static ConnectionState state = ConnectionState.CLOSED;
    private static User currentUser;
    private static String actingUserId;
    private static long sequence;

    private SendBird() {
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static synchronized long nextSequence() {
        return ++sequence;
    }

    static synchronized User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId, "", "");
            users.put(userId, user);
        }
        return user;
    }

    /** The user the calls act for: the impersonated one inside runAs, else the connected one. */
    static synchronized User actor() {
        if (actingUserId != null) return user(actingUserId);
        return state == ConnectionState.OPEN ? currentUser : null;
    }

    /** The user of this device, when connected. */
    static synchronized User connectedUser() {
        return state == ConnectionState.OPEN ? currentUser : null;
    }

    /** Connects as userId. */
    public static void connect(final String userId, final ConnectHandler handler) {
        final User user;
        final SendBirdException error;
        synchronized (SendBird.class) {
            if (userId == null || userId.isEmpty()) {
                user = null;
                error = new SendBirdException("The user id is empty.", SendBirdException.INVALID_PARAMETER);
            } else {
                user = user(userId);
                currentUser = user;
                state = ConnectionState.OPEN;
                error = null;
            }
        }
        if (handler != null) post(() -> handler.onConnected(user, error));
    }

    /** Updates the nickname and profile URL of the current user; a null value keeps the old one. */
    public static void updateCurrentUserInfo(String nickname, String profileUrl, final UserInfoUpdateHandler handler) {
        final SendBirdException error;
        synchronized (SendBird.class) {
            User user = actor();
            if (user == null) {
                error = new SendBirdException("Connection must be made before updating user info.", SendBirdException.CONNECTION_REQUIRED);
            } else {
                if (nickname != null) user.nickname = nickname;
                if (profileUrl != null) user.profileUrl = profileUrl;
                error = null;
            }
        }
        if (handler != null) post(() -> handler.onUpdated(error));
    }

    public static synchronized void addChannelHandler(String id, ChannelHandler handler) {
        channelHandlers.put(id, handler);
    }

    public static synchronized void removeChannelHandler(String id) {
        channelHandlers.remove(id);
    }

    public static synchronized void addConnectionHandler(String id, ConnectionHandler handler) {
        connectionHandlers.put(id, handler);
    }

    public static synchronized void removeConnectionHandler(String id) {
        connectionHandlers.remove(id);
    }

    public static synchronized ConnectionState getConnectionState() {
        return state;
    }

    /** Auto background detection: the in-process service never drops the connection, so nothing changes. */
    public static void setAutoBackgroundDetection(boolean autoDetect) {
    }

    /** Tells this device's channel handlers of a stored message, if its user belongs to the channel. */
    static void messageStored(final GroupChannel channel, final BaseMessage message) {
        User me = connectedUser();
        if (me == null || !channel.isMember(me.getUserId())) return;
        final boolean fromOther = message.sender == null || !me.getUserId().equals(message.sender.getUserId());
        post(() -> {
            for (ChannelHandler handler : channelHandlers()) {
                if (fromOther) handler.onMessageReceived(channel, message);
                handler.onChannelChanged(channel);
            }
        });
    }

    /** Tells this device's channel handlers that a member read the channel. */
    static void channelRead(final GroupChannel channel) {
        User me = connectedUser();
        if (me == null || !channel.isMember(me.getUserId())) return;
        post(() -> {
            for (ChannelHandler handler : channelHandlers()) handler.onReadReceiptUpdated(channel);
        });
    }

    private static synchronized List<ChannelHandler> channelHandlers() {
        return new ArrayList<>(channelHandlers.values());
    }

    /**
     * Test hook: runs action as userId (another member), so that the calls made inside it act for
     * that user. This device's own connection and handlers stay as they are; callbacks still arrive
     * on the main thread.
     */
    public static void runAs(String userId, Runnable action) {
        String previous;
        synchronized (SendBird.class) {
            user(userId);
            previous = actingUserId;
            actingUserId = userId;
        }
        try {
            action.run();
        } finally {
            synchronized (SendBird.class) {
                actingUserId = previous;
            }
        }
    }

    /**
     * Test hook: userId sends a text message in the channel at channelUrl, as that user's own app
     * would. A public channel is joined first; in a private one userId must be a member. Returns the
     * stored message; this device's handlers hear of it on the main thread.
     */
    public static UserMessage sendUserMessageAs(String userId, String channelUrl, String text, String data, String customType) {
        final GroupChannel channel;
        synchronized (SendBird.class) {
            channel = channels.get(channelUrl);
            if (channel == null) throw new IllegalArgumentException("No channel " + channelUrl);
            if (!channel.isMember(userId)) {
                if (!channel.isPublic()) throw new IllegalStateException(userId + " is not a member of " + channelUrl);
                channel.memberIds.add(userId);
            }
        }
        final UserMessage[] sent = new UserMessage[1];
        runAs(userId, () -> sent[0] = channel.sendUserMessage(text, data, customType, null));
        return sent[0];
    }

    /** Test hook: forgets all users, channels, messages, handlers and the connection. */
    public static synchronized void reset() {
        users.clear();
        channels.clear();
        channelHandlers.clear();
        connectionHandlers.clear();
        state = ConnectionState.CLOSED;
        currentUser = null;
        actingUserId = null;
    }
}
