// Stand-in for Agora RTC's VideoCanvas; written from this app's calls.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    /** renderMode 1 = hidden (crop to fill). */
    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
