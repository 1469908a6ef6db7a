/*
 * startAnimation resets to the first frame and runs nextFrame, which shows one frame and reposts
 * itself after that frame's duration. The running flag is the only thing that keeps the chain
 * alive. stopAnimation, the one-shot end and detaching all clear it and remove the pending post.
 * The listener hears a start on each startAnimation and an end when finish runs, but not on
 * detach.
 */
package com.caldatia.funny.caldatia.widget.hiframeanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * ImageView that plays a list of frames read from assets, each for its own time, once or in a
 * loop.
 */
public class FrameAnimationView extends ImageView {
    private static final String TAG = "FrameAnimationView";

    public interface FrameListener {
        void onFrameStart();

        void onFrameEnd();
    }

    private final List<AnimationFrame> frames = new ArrayList<>();
    /**
     * Once-only playback ends after the last frame's duration; otherwise the index wraps to 0.
     */
    private boolean oneShot;
    private FrameListener frameListener;
    /**
     * Checked first in nextFrame, so a post that is already queued after a stop does nothing.
     */
    private boolean running;
    /**
     * Index of the next frame to show, not the current one.
     */
    private int frameIndex;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The index passes the end only after the last frame's own delay, so that frame shows
            // for its full time before the end or the wrap.
            if (frameIndex >= frames.size()) {
                if (oneShot) {
                    finish();
                    return;
                }
                frameIndex = 0;
            }
            AnimationFrame frame = frames.get(frameIndex++);
            showFrame(frame);
            // Posts through the view's own queue, which removeCallbacks(nextFrame) can cancel.
            postDelayed(this, frame.getDuration());
        }
    };

    public FrameAnimationView(Context context) {
        this(context, null);
    }

    public FrameAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void setFrames(List<AnimationFrame> frames) {
        this.frames.clear();
        if (frames != null) {
            // Frames are copied into this list, so later changes to the caller's list do not reach
            // playback.
            this.frames.addAll(frames);
        }
    }

    public void setOnFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    public void startAnimation() {
        // Cancels any chain already running, so a second start does not double the frame rate.
        removeCallbacks(nextFrame);
        // With no frames nothing starts, and the listener is not told.
        if (frames.isEmpty()) {
            return;
        }
        running = true;
        frameIndex = 0;
        if (frameListener != null) {
            frameListener.onFrameStart();
        }
        // The first frame is shown synchronously, inside this call.
        nextFrame.run();
    }

    public void stopAnimation() {
        // Only a running animation is finished, so onFrameEnd is not reported twice.
        if (running) {
            finish();
        }
    }

    private void finish() {
        running = false;
        removeCallbacks(nextFrame);
        if (frameListener != null) {
            frameListener.onFrameEnd();
        }
    }

    private void showFrame(AnimationFrame frame) {
        // Each frame is decoded from assets every time it shows. A missing or undecodable frame
        // leaves the previous image up but still waits its duration.
        try (InputStream in = getContext().getAssets().open(frame.getAssetPath())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.w(TAG, "frame not readable: " + frame.getAssetPath(), e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops without telling the listener, unlike stopAnimation.
        running = false;
        removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}
