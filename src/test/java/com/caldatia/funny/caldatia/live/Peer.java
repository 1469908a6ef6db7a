/*
 * Drives one remote participant for live-call tests. The constructor logs the given account into
 * the signalling client and registers the peer as its callback, so status answers, instant
 * messages and invites build up in its map and lists. Tests send messages or invites, then poll
 * those lists through TestBackend.await. A peer may also join an RTC channel, whose join and leave
 * events fill joined and offline. close leaves video first, then logs out of signalling.
 */
package com.caldatia.funny.caldatia.live;

import android.content.Context;

import com.caldatia.funny.caldatia.TestBackend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** The other side of the call: a signalling client and an RTC engine on the Agora stand-ins. */
final class Peer extends NativeAgoraAPI.CallBack {
    final String account;
    /** Instant messages received, oldest first. */
    final List<JSONObject> messages = new ArrayList<>();
    /** Channels this peer was invited to. */
    final List<String> invites = new ArrayList<>();
    /** Uids of the RTC users that joined and left the peer's channel. */
    final List<Integer> joined = new ArrayList<>();
    final List<Integer> offline = new ArrayList<>();
    /**
     * Holds the latest value reported for each queried account by onQueryUserStatusResult.
     */
    private final Map<String, String> status = new HashMap<>();
    private final Context context;
    private final AgoraAPIOnlySignal signal;
    /**
     * Stays null until joinVideo runs, which is why leaveVideo checks it.
     */
    private RtcEngine rtc;

    Peer(Context context, String account) {
        this.context = context;
        this.account = account;
        signal = AgoraAPIOnlySignal.getInstance(context, "x");
        // The callback is set before login2, so callbacks raised from then on reach this peer.
        signal.callbackSet(this);
        signal.login2("x", account, "", 0, "", 5, 1);
    }

    boolean isOnline(String other) {
        // Clears any earlier answer so the wait below passes only on a fresh reply to this query.
        status.remove(other);
        signal.queryUserStatus(other);
        TestBackend.await(() -> status.containsKey(other));
        // True only when the reported value is exactly "1". Any other value, including a null one,
        // gives false.
        return "1".equals(status.get(other));
    }

    void send(String to, JSONObject json) {
        signal.messageInstantSend(to, 0, json.toString(), "m");
    }

    void invite(String channel, String to) {
        signal.channelInviteUser(channel, to, 0);
    }

    /** The last message received with this status. */
    JSONObject awaitMessage(String statusValue) {
        // A one-element array, because the lambda can only capture effectively final locals.
        JSONObject[] found = new JSONObject[1];
        TestBackend.await(() -> {
            // Every poll rescans the whole list and overwrites found[0], so the last match wins.
            // With two messages of status "accept", the second is returned.
            for (JSONObject message : messages) {
                if (statusValue.equals(message.optString("status"))) {
                    found[0] = message;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A single check with no waiting that stops at the first match, for asserting that a status
     * has not arrived.
     */
    boolean received(String statusValue) {
        for (JSONObject message : messages) {
            if (statusValue.equals(message.optString("status"))) {
                return true;
            }
        }
        return false;
    }

    void joinVideo(String channel) {
        // Each call creates a new engine and replaces rtc. The handler appends to the lists the
        // tests read.
        rtc = RtcEngine.create(context, "x", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joined.add(uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                offline.add(uid);
            }
        });
        rtc.enableVideo();
        rtc.joinChannel(null, channel, "", 0);
    }

    void leaveVideo() {
        if (rtc != null) {
            rtc.leaveChannel();
        }
    }

    void close() {
        leaveVideo();
        signal.logout();
    }

    @Override
    public void onQueryUserStatusResult(String name, String value) {
        status.put(name, value);
    }

    @Override
    public void onMessageInstantReceive(String from, int uid, String msg) throws JSONException {
        // Each message must be JSON. One that isn't throws JSONException out of the callback and
        // is not recorded.
        messages.add(new JSONObject(msg));
    }

    @Override
    public void onInviteReceived(String channelID, String from, int uid, String extra) {
        invites.add(channelID);
    }
}
