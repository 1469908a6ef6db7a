// Stand-in for GSYVideoPlayer's player base (GSYBaseVideoPlayer): a plain view that decodes nothing,
// keeping the URL, title and playing state it is given; written from this app's calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    private static final Set<GSYBaseVideoPlayer> players = Collections.newSetFromMap(new WeakHashMap<>());

    protected boolean playing;

    protected GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        players.add(this);
    }

    public static void releaseAll() {
        for (GSYBaseVideoPlayer player : players) player.playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
