/*
 * Owns one RtcEngine on a daemon thread. run() creates the engine while holding the thread's own
 * monitor, sets ready, and then waits until exit() sets exiting. Callers start the thread, call
 * waitForReady(), and then use configEngine, preview, joinChannel and leaveChannel. These
 * synchronize on the same monitor and record their settings in EngineConfig. Engine events go to
 * EngineEventHandler, which passes each one on to the SignalCallbacks added to it.
 */
package com.caldatia.funny.caldatia.module.live.callback;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RTC worker of one live session. The engine is created on this thread, which lives until exit();
 * waitForReady() blocks until the engine exists. The engine calls themselves run on the caller's
 * thread. The engine's events reach every SignalCallback added to getEventHandler().
 */
public final class LiveEngineThread extends Thread {
    private static final String APP_ID = "YOUR_AGORA_APP_ID";
    /**
     * VideoCanvas render mode that crops the video to fill the view.
     */
    private static final int RENDER_MODE_HIDDEN = 1;

    private final Context context;
    /**
     * Mirrors the last role, profile and channel applied here; mUid is never set in this class.
     */
    private final EngineConfig engineConfig = new EngineConfig();
    private final EngineEventHandler eventHandler = new EngineEventHandler();
    private RtcEngine rtcEngine;
    /**
     * Both flags change only under the monitor; ready turns true once and never goes back.
     */
    private boolean ready;
    private boolean exiting;

    public LiveEngineThread(Context context) {
        super("LiveEngineThread");
        this.context = context;
        // The session ends it with exit(); it never keeps the process alive on its own.
        setDaemon(true);
    }

    @Override
    public void run() {
        synchronized (this) {
            // Assigned before ready is set, under the same lock, so a caller leaving waitForReady
            // sees a non-null engine.
            rtcEngine = RtcEngine.create(context, APP_ID, eventHandler);
            ready = true;
            notifyAll();
            // wait() releases the monitor, so the synchronized engine methods can run while this
            // thread waits; the loop also absorbs spurious wakeups.
            while (!exiting) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the thread without exit() having been called.
                    return;
                }
            }
        }
    }

    /**
     * Blocks until run() has created the engine.
     */
    public final synchronized void waitForReady() {
        while (!ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                // The interrupt is restored and the method returns even if ready is still false,
                // so getRtcEngine may then return null.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Ends the thread; the engine is not used afterwards.
     */
    public final synchronized void exit() {
        // Only ends the loop in run(); this method neither destroys the engine nor takes it out of
        // its channel.
        exiting = true;
        notifyAll();
    }

    public final EngineEventHandler getEventHandler() {
        return eventHandler;
    }

    public final EngineConfig getEngineConfig() {
        return engineConfig;
    }

    public final synchronized RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Sets the client role (1 broadcaster, 2 audience) and the video profile, with video enabled.
     */
    public final synchronized void configEngine(int clientRole, int videoProfile) {
        // Recorded before the engine calls, inside the same synchronized block.
        engineConfig.mClientRole = clientRole;
        engineConfig.mVideoProfile = videoProfile;
        rtcEngine.setClientRole(clientRole);
        rtcEngine.enableVideo();
        rtcEngine.setVideoProfile(videoProfile, false);
    }

    /**
     * Starts the local preview in view (bound to uid), or stops it.
     */
    public final synchronized void preview(boolean start, SurfaceView view, int uid) {
        if (start) {
            rtcEngine.setupLocalVideo(new VideoCanvas(view, RENDER_MODE_HIDDEN, uid));
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    /**
     * Joins channel as uid (0 lets the engine pick one); success arrives as onJoinChannelSuccess.
     */
    public final synchronized void joinChannel(String channel, int uid) {
        // Passes a null token and an empty optional-info string; the channel is recorded only
        // after the call returns.
        rtcEngine.joinChannel(null, channel, "", uid);
        engineConfig.mChannel = channel;
    }

    public final synchronized void leaveChannel(String channel) {
        rtcEngine.leaveChannel();
        // The channel argument is not read; the engine leaves whatever channel it is in.
        engineConfig.mChannel = "";
    }

    /**
     * The settings of the session; mUid is the uid the channel was joined with.
     */
    public static final class EngineConfig {
        public int mClientRole;
        public int mVideoProfile;
        public String mChannel = "";
        public int mUid;
    }

    /**
     * Hands each engine event to the added callbacks under the same name.
     */
    public static final class EngineEventHandler extends IRtcEngineEventHandler {
        /**
         * Copy-on-write, so dispatch iterates a snapshot while callbacks are added or removed from
         * other threads.
         */
        private final List<SignalCallback> callbacks = new CopyOnWriteArrayList<>();

        public final void addEventHandler(SignalCallback callback) {
            // Each callback is kept once, so adding it twice does not double its events.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        public final void removeEventHandler(SignalCallback callback) {
            callbacks.remove(callback);
        }

        /**
         * Only these four events are forwarded; any other event reaches no SignalCallback.
         */
        @Override
        public void onUserOffline(int uid, int reason) {
            for (SignalCallback callback : callbacks) {
                callback.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (SignalCallback callback : callbacks) {
                callback.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (SignalCallback callback : callbacks) {
                callback.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (SignalCallback callback : callbacks) {
                callback.onUserJoined(uid, elapsed);
            }
        }
    }
}
