/*
 * A runnable posted to a main-thread Handler moves the progress by one and reposts itself every
 * timeMillis/100 until a bound is reached. start() and stop() manage that single pending runnable,
 * and leaving the window stops it. Setters change colours and widths and redraw. onDraw paints a
 * filled circle and its outline, then the text, then the arc.
 */
package com.caldatia.funny.caldatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView drawn inside a ring whose arc shows a progress from 0 to 100. start() runs the
 * progress over the set time, counting up (COUNT) or down (COUNT_BACK), and reports each step to
 * the progress listener.
 */
public class CircleTextProgressbar extends TextView {

    public enum ProgressType {
        /** 0 to 100. */
        COUNT,
        /** 100 to 0. */
        COUNT_BACK
    }

    public interface OnProgressListener {
        void onProgress(int what, int progress);
    }

    /**
     * One Paint serves every shape; its style, width and colour are reset before each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Runs the steps on the main thread, where invalidate() and the listener may touch the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressType progressType = ProgressType.COUNT;
    private int progressLineWidth = 8;
    private int outLineWidth = 2;
    private int progressColor = Color.BLUE;
    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    /**
     * This is the length of a full run. Each of the 100 steps waits timeMillis/100 ms, so 3000
     * gives 30 ms steps, and any value below 100 gives 0 ms steps.
     */
    private long timeMillis = 3000;
    private int progress;
    private int listenerWhat;
    private OnProgressListener progressListener;

    private final Runnable progressStep = new Runnable() {
        @Override
        public void run() {
            // COUNT starting from 0 reaches 100 after 100 steps; COUNT_BACK goes from 100 down to
            // 0.
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            // finished is checked before clamping, so stepping past a bound still ends the run.
            // For example, if setProgress(100) is called during a COUNT run, the next step makes
            // 101, which ends the run and shows 100.
            boolean finished = progress <= 0 || progress >= 100;
            progress = Math.max(0, Math.min(100, progress));
            invalidate();
            if (progressListener != null) {
                progressListener.onProgress(listenerWhat, progress);
            }
            if (!finished) {
                // The same runnable reposts itself. Only one step is pending at a time, because
                // start() removes any earlier one first.
                handler.postDelayed(this, timeMillis / 100);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /**
     * This doesn't stop a run in progress. The run continues from the reset value, in the new
     * direction.
     */
    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        resetProgress();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    /**
     * Shows a progress set from outside; values are kept between 0 and 100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * The delay is read each time a step is posted, so a new value applies from the next step on.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    /**
     * The listener is told what along with each progress value; 100 (or 0 for COUNT_BACK) ends a
     * run.
     */
    public void setOnProgressListener(int what, OnProgressListener listener) {
        this.listenerWhat = what;
        this.progressListener = listener;
    }

    /**
     * stop() comes first so two runs never interleave. The first step comes after one interval, so
     * the start value shows for timeMillis/100 ms.
     */
    public void start() {
        stop();
        resetProgress();
        handler.postDelayed(progressStep, timeMillis / 100);
    }

    public void stop() {
        handler.removeCallbacks(progressStep);
    }

    private void resetProgress() {
        progress = progressType == ProgressType.COUNT ? 0 : 100;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so a detached view stops redrawing and stops calling the
        // listener.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the wider stroke so it isn't clipped. For a 100 px view with widths 2 and
        // 8, the radius is 50 - 4 = 46.
        float outerRadius = size / 2f - Math.max(outLineWidth, progressLineWidth) / 2f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, outerRadius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, outerRadius, paint);

        // The text is drawn over the fill and outline, and the arc is drawn last, on top of
        // everything.
        super.onDraw(canvas);

        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        arcBounds.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        // -90 starts at twelve o'clock and the sweep runs clockwise. A progress of 25 gives 90
        // degrees, a quarter ring. The paint still has STROKE style, so only the ring segment is
        // drawn.
        canvas.drawArc(arcBounds, -90, 360f * progress / 100f, false, paint);
    }
}
