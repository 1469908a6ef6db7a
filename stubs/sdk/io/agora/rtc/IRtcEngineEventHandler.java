// Stand-in for Agora RTC's event handler (IRtcEngineEventHandler); written for this app's RTC worker.
package io.agora.rtc;

/** RTC events; each does nothing unless overridden. They arrive on the main thread. */
public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /** reason 0 = the user left. */
    public void onUserOffline(int uid, int reason) {
    }
}
