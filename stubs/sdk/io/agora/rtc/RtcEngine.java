// Stand-in for Agora RTC (RtcEngine): a plain in-process replacement that lets this app's code run. No
// camera, audio or network: engines joined to the same channel name in this process see each other
// join and leave through their event handlers (on the main thread); renderer views and video canvases
// are accepted and nothing is drawn.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = 2;
    private static final int ERR_REFUSED = 5;

    private static final Map<String, Set<RtcEngine>> channels = new HashMap<>();
    private static int lastUid;

    private final IRtcEngineEventHandler handler;
    private boolean videoEnabled;
    private String channel;
    private int uid;

    protected RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** A new engine telling handler of its events. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler != null ? handler : new IRtcEngineEventHandler() {
        });
    }

    /** A view to render a stream into. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /** 1 = broadcaster, 2 = audience. */
    public int setClientRole(int role) {
        return role == 1 || role == 2 ? 0 : -ERR_INVALID_ARGUMENT;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return canvas == null ? -ERR_INVALID_ARGUMENT : 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return canvas == null ? -ERR_INVALID_ARGUMENT : 0;
    }

    public int startPreview() {
        return videoEnabled ? 0 : -ERR_REFUSED;
    }

    public int stopPreview() {
        return 0;
    }

    /**
     * Joins channelName as uid (a new uid when 0). This engine hears onJoinChannelSuccess and of each
     * engine already there; those hear of this one.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -ERR_INVALID_ARGUMENT;
        final List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel != null) return -ERR_REFUSED;
            Set<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new LinkedHashSet<>();
                channels.put(channelName, members);
            }
            others = new ArrayList<>(members);
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : ++lastUid;
            members.add(this);
        }
        final int joinedUid = uid;
        post(() -> handler.onJoinChannelSuccess(channelName, joinedUid, 0));
        for (final RtcEngine other : others) {
            post(() -> {
                handler.onUserJoined(other.uid, 0);
                if (other.videoEnabled) handler.onFirstRemoteVideoDecoded(other.uid, 0, 0, 0);
                other.handler.onUserJoined(joinedUid, 0);
                if (videoEnabled) other.handler.onFirstRemoteVideoDecoded(joinedUid, 0, 0, 0);
            });
        }
        return 0;
    }

    /** Leaves the channel; the engines still there hear onUserOffline (reason 0, quit). */
    public int leaveChannel() {
        final List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            Set<RtcEngine> members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) channels.remove(channel);
            others = new ArrayList<>(members);
            channel = null;
        }
        final int leftUid = uid;
        for (final RtcEngine other : others) post(() -> other.handler.onUserOffline(leftUid, 0));
        return 0;
    }
}
