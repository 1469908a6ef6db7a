// Stand-in for the Agora signalling SDK (AgoraAPIOnlySignal): a plain in-process replacement written from
// this app's calls. Each instance is one client; logins are kept in a static registry by account, so an
// instant message or invite reaches an account logged in within this process. Login always succeeds;
// callbacks arrive on the main thread.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgoraAPIOnlySignal {
    private static final int STATUS_OFFLINE = 0;
    private static final int STATUS_ONLINE = 2;
    /** Send error: the sender is not logged in (this app logs in again on it). */
    private static final int ERROR_NOT_LOGGED_IN = 400;
    /** Send error: no such account is logged in. */
    private static final int ERROR_PEER_OFFLINE = 404;

    private static final Map<String, AgoraAPIOnlySignal> online = new HashMap<>();
    private static final Map<String, Set<AgoraAPIOnlySignal>> channels = new HashMap<>();
    private static int lastUid;

    private NativeAgoraAPI.CallBack callback = new NativeAgoraAPI.CallBack();
    private String account;
    private int uid;

    protected AgoraAPIOnlySignal() {
    }

    /** A new client. */
    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }

    public void callbackSet(NativeAgoraAPI.CallBack callback) {
        this.callback = callback;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private String name() {
        return account == null ? "" : account;
    }

    /** Logs in as account; a session of the same account elsewhere is logged out. */
    public void login2(String appId, String account, String token, int uid, String deviceId, int retrySec, int retryCount) {
        AgoraAPIOnlySignal previous;
        synchronized (AgoraAPIOnlySignal.class) {
            if (this.account != null) online.remove(this.account);
            this.account = account == null ? "" : account;
            this.uid = uid != 0 ? uid : ++lastUid;
            previous = online.put(this.account, this);
            if (previous != null && previous != this) previous.account = null;
        }
        if (previous != null && previous != this) post(() -> previous.callback.onLogout(0));
        final int loggedInUid = this.uid;
        post(() -> callback.onLoginSuccess(loggedInUid, 0));
    }

    public void logout() {
        synchronized (AgoraAPIOnlySignal.class) {
            if (account == null) return;
            online.remove(account);
            for (String channel : new ArrayList<>(channels.keySet())) {
                if (channels.get(channel).contains(this)) leave(channel);
            }
            account = null;
        }
        post(() -> callback.onLogout(0));
    }

    public int getStatus() {
        synchronized (AgoraAPIOnlySignal.class) {
            return account == null ? STATUS_OFFLINE : STATUS_ONLINE;
        }
    }

    /** Answers "1" when account is logged in, else "0". */
    public void queryUserStatus(final String account) {
        final boolean isOnline;
        synchronized (AgoraAPIOnlySignal.class) {
            isOnline = online.containsKey(account);
        }
        post(() -> callback.onQueryUserStatusResult(account, isOnline ? "1" : "0"));
    }

    /** Sends msg to the client logged in as account. */
    public void messageInstantSend(final String account, int uid, final String msg, final String msgID) {
        final AgoraAPIOnlySignal peer;
        final String from;
        final int fromUid;
        synchronized (AgoraAPIOnlySignal.class) {
            peer = online.get(account);
            from = this.account;
            fromUid = this.uid;
        }
        if (from == null) {
            post(() -> callback.onMessageSendError(msgID, ERROR_NOT_LOGGED_IN));
        } else if (peer == null) {
            post(() -> callback.onMessageSendError(msgID, ERROR_PEER_OFFLINE));
        } else {
            post(() -> {
                try {
                    peer.callback.onMessageInstantReceive(from, fromUid, msg);
                } catch (JSONException e) {
                    peer.callback.onLog("Instant message not handled: " + e.getMessage());
                }
            });
            post(() -> callback.onMessageSendSuccess(msgID));
        }
    }

    /** Invites the client logged in as account to channelID. */
    public void channelInviteUser(final String channelID, final String account, final int uid) {
        final AgoraAPIOnlySignal peer;
        final String from;
        final int fromUid;
        synchronized (AgoraAPIOnlySignal.class) {
            peer = online.get(account);
            from = this.account;
            fromUid = this.uid;
        }
        if (from == null || peer == null) {
            final int ecode = from == null ? ERROR_NOT_LOGGED_IN : ERROR_PEER_OFFLINE;
            post(() -> callback.onInviteFailed(channelID, account, uid, ecode, ""));
            return;
        }
        post(() -> peer.callback.onInviteReceived(channelID, from, fromUid, ""));
        post(() -> callback.onInviteReceivedByPeer(channelID, account, uid));
    }

    /** Joins channelID; the other members hear of it. */
    public void channelJoin(final String channelID) {
        final List<AgoraAPIOnlySignal> others;
        final String name;
        final int joinedUid;
        synchronized (AgoraAPIOnlySignal.class) {
            Set<AgoraAPIOnlySignal> members = channels.get(channelID);
            if (members == null) {
                members = new LinkedHashSet<>();
                channels.put(channelID, members);
            }
            others = new ArrayList<>(members);
            others.remove(this);
            members.add(this);
            name = name();
            joinedUid = uid;
        }
        post(() -> callback.onChannelJoined(channelID));
        for (AgoraAPIOnlySignal other : others) post(() -> other.callback.onChannelUserJoined(name, joinedUid));
    }

    /** Leaves channelID; the other members hear of it. */
    public void channelLeave(final String channelID) {
        synchronized (AgoraAPIOnlySignal.class) {
            leave(channelID);
        }
        post(() -> callback.onChannelLeaved(channelID, 0));
    }

    private void leave(String channelID) {
        Set<AgoraAPIOnlySignal> members = channels.get(channelID);
        if (members == null || !members.remove(this)) return;
        if (members.isEmpty()) channels.remove(channelID);
        final String name = name();
        final int leftUid = uid;
        for (AgoraAPIOnlySignal other : members) post(() -> other.callback.onChannelUserLeaved(name, leftUid));
    }

    public void channelQueryUserNum(final String channelID) {
        final int count;
        synchronized (AgoraAPIOnlySignal.class) {
            Set<AgoraAPIOnlySignal> members = channels.get(channelID);
            count = members == null ? 0 : members.size();
        }
        post(() -> callback.onChannelQueryUserNumResult(channelID, 0, count));
    }
}
