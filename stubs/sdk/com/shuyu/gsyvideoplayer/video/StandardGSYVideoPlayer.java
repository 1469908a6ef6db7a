// Stand-in for GSYVideoPlayer's standard player (StandardGSYVideoPlayer): a plain view that decodes
// nothing, with a title, back and fullscreen button and a cover; written from this app's calls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private View thumbImageView;
    private String url;
    private String title;
    private VideoAllCallBack videoAllCallBack;
    private boolean started;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbContainer = new FrameLayout(context);
        titleTextView = new TextView(context);
        backButton = new ImageView(context);
        fullscreenButton = new ImageView(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(titleTextView);
        addView(backButton);
        addView(fullscreenButton);
    }

    /** Sets the clip to play; nothing is cached or decoded. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        started = false;
        playing = false;
        return true;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbImageView(View view) {
        thumbImageView = view;
        thumbContainer.removeAllViews();
        if (view != null) thumbContainer.addView(view);
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** Whether swipes adjust the playback; this player has no swipe controls. */
    public void setIsTouchWiget(boolean enabled) {
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public VideoAllCallBack getVideoAllCallBack() {
        return videoAllCallBack;
    }

    /** Starts the clip; a player reports that through the app's callback, on the main thread. */
    public void startPlayLogic() {
        // onPrepared is posted even for a URL that cannot be played, and no failure is ever
        // reported. The library prepares the media first and reports errors through its callbacks.
        started = true;
        playing = url != null;
        String playingUrl = url;
        if (playingUrl != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (videoAllCallBack != null) videoAllCallBack.onPrepared(playingUrl);
            });
        }
    }

    public void onVideoPause() {
        playing = false;
    }

    public void onVideoResume() {
        playing = started && url != null;
    }
}
