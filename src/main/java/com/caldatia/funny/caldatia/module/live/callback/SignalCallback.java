package com.caldatia.funny.caldatia.module.live.callback;

/**
 * Listener for the RTC events LiveEngineThread hands on: a user going offline, the first remote
 * video frame, joining the channel and a user joining.
 */
public interface SignalCallback {

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channelID, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);
}
