// Stand-in for GSYVideoPlayer's playback callback (listener.VideoAllCallBack); written from this app's calls.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Only onPrepared is declared here; the library's interface declares further playback callbacks,
 * such as completion and errors.
 */
public interface VideoAllCallBack {
    /** The player started playing the clip of url. */
    void onPrepared(String url, Object... objects);
}
