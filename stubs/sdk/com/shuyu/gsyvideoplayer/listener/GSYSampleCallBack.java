// Stand-in for GSYVideoPlayer's no-op callback base (listener.GSYSampleCallBack); written from this app's calls.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }
}
