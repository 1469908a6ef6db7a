/*
 * Holds two fixed values: an asset path and how long that frame stays on screen.
 */
package com.caldatia.funny.caldatia.widget.hiframeanimation;

/**
 * One frame of a FrameAnimationView: an image file under assets and how long it shows, in ms.
 */
public class AnimationFrame {
    private final String assetPath;
    /**
     * Passed unchanged to postDelayed, so 0 moves to the next frame on the next handler turn.
     */
    private final long duration;

    public AnimationFrame(String assetPath, long duration) {
        this.assetPath = assetPath;
        this.duration = duration;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public long getDuration() {
        return duration;
    }
}
