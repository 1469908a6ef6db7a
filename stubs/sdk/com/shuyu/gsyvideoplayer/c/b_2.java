// Stand-in for GSYVideoPlayer's no-op callback base (listener.GSYSampleCallBack); written from this app's calls.
package com.shuyu.gsyvideoplayer.c;

public class b_2 implements h {
    @Override
    public void a(String url, Object... objects) {
    }
}
