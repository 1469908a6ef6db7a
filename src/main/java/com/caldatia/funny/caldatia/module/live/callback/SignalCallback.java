package com.caldatia.funny.caldatia.module.live.callback;

/**
 * Listener for the RTC events LiveEngineThread hands on: a user going offline, the first remote
 * video frame, joining the channel and a user joining.
 */
public interface SignalCallback {

    void onUserStatus(int uid, int reason);

    void onChannelEvent(int uid, int width, int height, int elapsed);

    void onMessage(String channelID, int uid, int elapsed);

    void onError(int uid, int elapsed);
}
