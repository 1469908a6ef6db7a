// Stand-in for GSYVideoPlayer's manager (GSYVideoManager); a renderer stand-in written from this app's calls.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private GSYVideoManager() {
    }

    /** Every player stops. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer.releaseAll();
    }
}
