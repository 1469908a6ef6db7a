package com.caldatia.funny.caldatia.module.live.callback;

/**
 * Listener for signalling login results, user offline events and incoming messages.
 */
public interface SignalCallback {

    void onLoginSuccess(int accountUID, int uid);

    void onUserOffline(int uid, int reason, int code, int extra);

    void onMessage(String channelID, int account, int uid);

    void onLoginFailed(int ecode, int elapsed);
}
