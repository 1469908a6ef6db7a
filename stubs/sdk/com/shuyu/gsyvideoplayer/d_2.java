// Stand-in for GSYVideoPlayer's manager (GSYVideoManager); a renderer stand-in written from this app's calls.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class d_2 {
    private d_2() {
    }

    /** releaseAllVideos: every player stops. */
    public static void b() {
        GSYBaseVideoPlayer.releaseAll();
    }
}
