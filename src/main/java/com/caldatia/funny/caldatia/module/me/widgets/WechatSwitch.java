/*
 * Draws a pill-shaped on/off switch and moves its round thumb by touch. A drag tracks the finger,
 * a tap starts a slide animation, and a release after a drag snaps to the nearer end. onMeasure
 * sets the sizes, with the track radius at half the height, and onDraw paints from those fields.
 * onTouchEvent and the handler both change thumbX, checked and the track colour. The handler
 * animates by re-posting one message per 5px step, and the state listener is told on finger
 * release, not when a slide ends.
 */
package com.caldatia.funny.caldatia.module.me.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 微信开关
 */

public final class WechatSwitch extends View {
    public static final Companion companion = new Companion(null);
    private static final int MSG_SLIDE_OFF = 11;
    private static final int MSG_SLIDE_ON = 22;

    private Paint trackPaint;
    private Paint thumbPaint;
    /**
     * rightBound and radius are the right and left limits of the thumb's centre; a 100x40 view
     * gives radius 20, rightBound 80 and a thumb radius of 15.
     */
    private int rightBound;
    private int radius;
    private int thumbRadius;
    private float downX;
    private float lastX;
    private int midPoint;
    private int viewHeight;
    private int viewWidth;
    private float thumbX;
    private boolean animating;
    /**
     * Starts checked, so the first measure puts the thumb at the right end.
     */
    private boolean checked = true;

    // Moves the thumb 5px per step until it reaches the target bound
    private Handler animHandler = new Handler() {
        // Each step is 1ms apart, and the track colour takes the target state at once. From 80
        // down to 20, twelve steps reach 20, then the next message finds thumbX no longer above
        // radius, pins it and clears animating.
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == companion.getMsgSlideOff()) {
                trackPaint.setColor(Color.GRAY);
                if (thumbX > radius) {
                    thumbX = thumbX - 5f;
                    sendEmptyMessageDelayed(companion.getMsgSlideOff(), 1);
                    animating = true;
                } else {
                    thumbX = radius;
                    setEnabled(true);
                    animating = false;
                }
            } else if (what == companion.getMsgSlideOn()) {
                trackPaint.setColor(Color.GREEN);
                if (thumbX < rightBound) {
                    thumbX = thumbX + 5f;
                    sendEmptyMessageDelayed(companion.getMsgSlideOn(), 1);
                    animating = true;
                } else {
                    thumbX = rightBound;
                    setEnabled(true);
                    animating = false;
                }
            }

            invalidate();
        }
    };
    private OnStateChangeListener listener;

    public WechatSwitch(Context context) {
        this(context, null, 0);
    }

    public WechatSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WechatSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.GREEN);
        thumbPaint.setColor(Color.WHITE);
    }

    private void slideOff() {
        // checked flips before any movement, so the ACTION_UP listener call reports the new state
        // while the thumb is still at the old end.
        checked = false;
        // A slide still waiting to start is dropped, so only the newest one runs
        animHandler.removeMessages(MSG_SLIDE_ON);
        animHandler.sendEmptyMessageDelayed(MSG_SLIDE_OFF, 40);
    }

    private void slideOn() {
        checked = true;
        // Removing the opposite messages also halts a slide in progress, since each of its steps
        // is a queued message.
        animHandler.removeMessages(MSG_SLIDE_OFF);
        animHandler.sendEmptyMessageDelayed(MSG_SLIDE_ON, 40);
    }

    public final void toggle() {
        if (checked) {
            slideOff();
        } else {
            slideOn();
        }
    }

    public final Handler getAnimHandler() {
        return animHandler;
    }

    public final OnStateChangeListener getOnStateChangeListener() {
        return listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Two end circles joined by a rectangle make the track; the thumb is 5px smaller in
        // radius, so a rim of track shows around it.
        canvas.drawCircle(radius, radius, radius, trackPaint);
        canvas.drawRect(radius, 0, rightBound, viewHeight, trackPaint);
        canvas.drawCircle(rightBound, radius, radius, trackPaint);
        canvas.drawCircle(thumbX, radius, thumbRadius, thumbPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        radius = viewHeight / 2;
        rightBound = viewWidth - radius;
        thumbRadius = radius - 5;
        // Every measure pass puts the thumb back at the end of the current state.
        thumbX = checked ? rightBound : radius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // lastX moves on with each ACTION_MOVE, so a drag applies per-event deltas; downX
                // stays put for the tap test.
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles like a release after dragging, never as a tap.
                downX = Float.NaN;
            case MotionEvent.ACTION_UP:
                // Barely moved: treat as a tap
                if (Math.abs(event.getX() - Math.abs(downX)) < 2) {
                    // A tap is ignored while slide steps are still queued.
                    if (!animating) {
                        toggle();
                    }
                } else {
                    // Released after dragging: snap to the nearer side
                    midPoint = radius + (rightBound - radius) / 2;
                    if (thumbX < midPoint) {
                        checked = false;
                        thumbX = radius;
                        trackPaint.setColor(Color.GRAY);
                    } else {
                        checked = true;
                        thumbX = rightBound;
                        trackPaint.setColor(Color.GREEN);
                    }
                    setEnabled(true);
                    invalidate();
                }
                // After a drag the thumb sits at an end, so a set listener hears it; after a tap
                // it still sits at its old end and hears the newly set checked value.
                if ((thumbX == rightBound || thumbX == radius) && listener != null) {
                    listener.onChanged(checked);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getX() - lastX;
                lastX = event.getX();
                thumbX = thumbX + delta;
                // Crossing an end sets checked at once and clamps the thumb, so later moves start
                // from the bound.
                if (thumbX > rightBound) {
                    checked = true;
                    thumbX = rightBound;
                    trackPaint.setColor(Color.GREEN);
                } else if (thumbX < radius) {
                    thumbX = radius;
                    checked = false;
                    trackPaint.setColor(Color.GRAY);
                }
                invalidate();
                return true;
        }
        return true;
    }

    /**
     * slideOn and slideOff post to whichever handler is set here.
     */
    public final void setAnimHandler(Handler handler) {
        animHandler = handler;
    }

    /**
     * Sets the same field as setOnStateChangeListener; the last call of either wins.
     */
    public final void setOnClickListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public final void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        listener = stateChangeListener;
    }

    public interface OnStateChangeListener {
        void onChanged(boolean checked);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getMsgSlideOff() {
            return MSG_SLIDE_OFF;
        }

        public final int getMsgSlideOn() {
            return MSG_SLIDE_ON;
        }
    }
}
