// Stand-in for GSYVideoPlayer's playback callback (listener.VideoAllCallBack); written from this app's calls.
package com.shuyu.gsyvideoplayer.c;

public interface h {
    /** The player started playing the clip of url. */
    void a(String url, Object... objects);
}
