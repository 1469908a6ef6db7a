/*
 * Draws a vertical wheel of strings in which the centred item is largest and most opaque and its
 * neighbours shrink and fade with distance, and lets the user drag it to choose one. Touch moves
 * accumulate in scrollOffset. Whenever the offset passes half an item spacing, the selection steps
 * by one, either by changing selectedIndex or, in loop mode, by rotating the items list in place
 * so the index stays put. On release, a SmoothScrollTask on a Timer posts messages every 10 ms to
 * scrollHandler, which eases the offset back to zero 10 px at a time and then reports the centred
 * string to OnSelectListener. Drawing waits for onMeasure, which sets the text sizes from the view
 * height.
 */
package com.caldatia.funny.caldatia.module.me.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.shinelive.echat.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 滚轮效果的自定义控件
 */
public final class PickerView extends View {
    /**
     * Pixels the offset moves toward zero on each handler tick during the settle animation.
     */
    private static final float SCROLL_STEP = 10.0F;
    public static final Companion Companion = new Companion();
    /**
     * In loop mode this list is reordered in place, so it must be mutable, and its order changes
     * for anyone else holding it.
     */
    private List<String> items;
    private boolean isLoop;
    private Paint centerPaint;
    private Paint sidePaint;
    private final float maxAlpha;
    private final float minAlpha;
    private int viewHeight;
    private int viewWidth;
    private float maxTextSize;
    private float minTextSize;
    /**
     * Y of the previous touch event; each move adds only the delta since then.
     */
    private float lastTouchY;
    /**
     * Vertical shift of every drawn item from its rest position, positive downward, kept within
     * about half an item spacing by the stepping in onTouchEvent.
     */
    private float scrollOffset;
    /**
     * Index into items of the centred entry; in loop mode the list rotates around it, so it is a
     * position in the current order, not in the data as first passed.
     */
    private int selectedIndex;
    private boolean measured;
    private boolean canScroll;
    /**
     * One Timer thread is shared by every settle task this view schedules.
     */
    private Timer timer;
    private PickerView.SmoothScrollTask scrollTask;
    private PickerView.OnSelectListener selectListener;
    /**
     * Created in the constructor with the no-argument Handler, so it handles messages on that
     * thread's Looper; Timer callbacks only post to it, and all offset changes happen here.
     */
    private final Handler scrollHandler;

    /**
     * Returning false while canScroll is off drops the whole gesture, so onTouchEvent never runs
     * and the wheel neither moves nor settles.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        return !this.canScroll?false:super.dispatchTouchEvent(event);
    }

    /**
     * getSelect returns the same field.
     */
    public final int getCurrentSelected() {
        return this.selectedIndex;
    }

    public final float getMaxTextSize() {
        return this.maxTextSize;
    }

    public final float getMinTextSize() {
        return this.minTextSize;
    }

    public final int getSelect() {
        return this.selectedIndex;
    }

    /**
     * Skipped until onMeasure has run, because positions and sizes come from the measured height
     * and width.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        super.onDraw(canvas);
        if(this.measured) {
            this.drawItems(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewHeight = this.getMeasuredHeight();
        this.viewWidth = this.getMeasuredWidth();
        // Sizes follow the measured height and overwrite anything set through setMaxTextSize or
        // setMinTextSize. For a 700 px height: max 100, min about 45.5, item spacing (2.8 × min)
        // about 127.3.
        this.maxTextSize = (float)this.viewHeight / 7.0F;
        this.minTextSize = this.maxTextSize / 2.2F;
        this.measured = true;
        this.invalidate();
    }

    /**
     * Returns true for every action so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                this.startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive delta means the finger moved down, pulling earlier items toward the
                // centre.
                this.scrollOffset += event.getY() - this.lastTouchY;
                // Half of the item spacing 2.8 × minTextSize is the step threshold; with
                // minTextSize 40 the spacing is 112 and the threshold is 56.
                if(this.scrollOffset > 2.8F * this.minTextSize / (float)2) {
                    // At index 0 with no looping the step is refused, so the offset keeps growing
                    // past the threshold and the settle animation pulls it back on release.
                    if(!this.isLoop && this.selectedIndex == 0) {
                        this.lastTouchY = event.getY();
                        this.invalidate();
                        return true;
                    }

                    if(!this.isLoop) {
                        --this.selectedIndex;
                    }

                    // In loop mode rotateRight moves the last item to the front, so the previous
                    // item slides into selectedIndex without the index changing; outside loop mode
                    // it does nothing.
                    this.rotateRight();
                    // Subtracting one spacing keeps the picture continuous: an offset of 60 with
                    // spacing 112 becomes -52, and the new centre item now sits just above centre.
                    this.scrollOffset -= 2.8F * this.minTextSize;
                } else if(this.scrollOffset < -2.8F * this.minTextSize / (float)2) {
                    // Without looping there is nothing below the last index; a looping wheel has no
                    // end.
                    if(!this.isLoop && this.selectedIndex == this.items.size() - 1) {
                        this.lastTouchY = event.getY();
                        this.invalidate();
                        return true;
                    }

                    if(!this.isLoop) {
                        ++this.selectedIndex;
                    }

                    // Mirror of the downward case: rotateLeft sends the first item to the end, so
                    // the next item moves into selectedIndex.
                    this.rotateLeft();
                    this.scrollOffset += 2.8F * this.minTextSize;
                }

                this.lastTouchY = event.getY();
                this.invalidate();
        }

        return true;
    }

    public final void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Keeps a reference to the caller's list and starts the selection at a quarter of its size,
     * e.g. index 3 for 12 items. Drawing needs at least one item, since drawItems reads
     * items.get(selectedIndex) directly.
     */
    public final void setData(List<String> data) {
        Intrinsics.checkParameterIsNotNull(data, "datas");
        this.items = data;
        this.selectedIndex = data.size() / 4;
        this.invalidate();
    }

    public final void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    /**
     * Changes the index only: there is no rotation and no redraw, unlike setSelected.
     */
    public final void setCurrentSelected(int index) {
        this.selectedIndex = index;
    }

    public final void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public final void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public final void setOnSelectListener(PickerView.OnSelectListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.selectListener = listener;
    }

    /**
     * In loop mode the list is rotated until the chosen item sits at index size / 2, keeping items
     * on both sides of it; for 10 items and index 8, delta is 5 - 8 = -3, so three rotateLeft
     * calls bring it to index 5. Without looping the index is used as given. Neither path resets
     * scrollOffset or notifies the listener.
     */
    public final void setSelected(int index) {
        this.selectedIndex = index;
        if(this.isLoop) {
            int delta = this.items.size() / 2 - this.selectedIndex;
            int i;
            if(delta < 0) {
                i = 0;

                for(int count = -delta; i < count; ++i) {
                    this.rotateLeft();
                    --this.selectedIndex;
                }
            } else if(delta > 0) {
                i = 0;

                for(int count = delta; i < count; ++i) {
                    this.rotateRight();
                    ++this.selectedIndex;
                }
            }
        }

        this.invalidate();
    }

    /**
     * Picks the first entry equal to item, using null-safe equality; if none matches, nothing
     * changes.
     */
    public final void setSelected(String item) {
        Intrinsics.checkParameterIsNotNull(item, "mSelectItem");
        int size = this.items.size();

        for(int i = 0; i < size; ++i) {
            if(Intrinsics.areEqual(this.items.get(i), item)) {
                this.setSelected(i);
                return;
            }
        }

    }

    /**
     * Runs from the constructor after the defaults are set, and also creates the timer and an
     * empty items list so those fields are not null before setData.
     */
    private final void initPaints() {
        this.timer = new Timer();
        this.items = new ArrayList<>();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. centerPaint draws only the centred item; sidePaint
        // draws all the others.
        this.centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint paint = this.centerPaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setStyle(Paint.Style.FILL);
        paint = this.centerPaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint = this.centerPaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setColor(ContextCompat.getColor(this.getContext(), R.color.white));
        this.sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint = this.sidePaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setStyle(Paint.Style.FILL);
        paint = this.sidePaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint = this.sidePaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setColor(ContextCompat.getColor(this.getContext(), R.color.font_color));
    }

    /**
     * Cancelling a running settle task lets a new touch grab the wheel mid-animation; scrollOffset
     * is kept, so the drag continues from where the animation stopped.
     */
    private final void onTouchDown(MotionEvent event) {
        if(this.scrollTask != null) {
            SmoothScrollTask task = this.scrollTask;
            if(task == null) {
                Intrinsics.throwNpe();
            }

            task.cancel();
            this.scrollTask = null;
        }

        this.lastTouchY = event.getY();
    }

    /**
     * An offset under 1e-4 is treated as already settled and is zeroed with no task scheduled, so
     * no listener callback fires in that case.
     */
    private final void startAutoScroll() {
        if((double)Math.abs(this.scrollOffset) < 1.0E-4D) {
            this.scrollOffset = 0.0F;
        } else {
            // Any previous task is cancelled first, so only one task posts ticks at a time.
            if(this.scrollTask != null) {
                SmoothScrollTask task = this.scrollTask;
                if(task == null) {
                    Intrinsics.throwNpe();
                }

                task.cancel();
                this.scrollTask = null;
            }

            this.scrollTask = new SmoothScrollTask(this.scrollHandler);
            Timer timer = this.timer;
            if(timer == null) {
                Intrinsics.throwNpe();
            }

            // With delay 0 and period 10 ms the first tick is immediate. An offset of 35 settles
            // in four ticks: 25, 15, 5, then 0.
            timer.schedule(this.scrollTask, 0L, 10L);
        }

    }

    /**
     * Returns 1 - (distance / p)², clamped at 0. That gives 1 at the centre and 0 at distance p or
     * beyond; the sign of distance does not matter because it is squared.
     */
    private final float calculateScale(float p, float distance) {
        float s = (float)(1.0D - Math.pow((double)(distance / p), 2.0D));
        return s < (float) 0 ? (float)0 : s;
    }

    private final void drawItems(Canvas canvas) {
        // p is a quarter of the height. With height 700, p is 175, so the centre item at offset 0
        // gets scale 1, full maxTextSize and alpha 255. One spacing away (about 127.3) the scale
        // is about 0.47, the size about 71 and the alpha 183.
        float scale = this.calculateScale((float)this.viewHeight / (float)4, this.scrollOffset);
        float textSize = this.minTextSize + (this.maxTextSize - this.minTextSize) * scale;
        Paint paint = this.centerPaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setTextSize(textSize);
        paint = this.centerPaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setAlpha((int)(this.minAlpha + (this.maxAlpha - this.minAlpha) * scale));
        float x = (float)((double)this.viewWidth / 2.0D);
        float y = (float)((double) this.viewHeight / 2.0D + (double)this.scrollOffset);
        paint = this.centerPaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // top is negative and bottom positive, so subtracting their average shifts the baseline
        // until the glyphs are centred on y instead of sitting above it.
        y = (float)((double)y - ((double)fontMetricsInt.bottom / 2.0D + (double)fontMetricsInt.top / 2.0D));
        String text = this.items.get(this.selectedIndex);
        paint = this.centerPaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        canvas.drawText(text, x, y, paint);
        int i = 1;

        int j;
        // Walks outward from the centre: i = 1 is the item directly above, continuing up to index
        // 0. Every item in the list is drawn, including those beyond the view edges.
        for(j = this.selectedIndex - i; j >= 0; j = this.selectedIndex - i) {
            this.drawItem(canvas, i, -1);
            ++i;
        }

        // Then the items below, up to the end of the list.
        for(j = 1; j + this.selectedIndex < this.items.size(); ++j) {
            this.drawItem(canvas, j, 1);
        }

    }

    private final void drawItem(Canvas canvas, int position, int dir) {
        // offset is this item's distance from centre: position spacings, plus scrollOffset for
        // items below or minus it for items above. In both directions y works out to height / 2 ±
        // position × spacing + scrollOffset, so the whole wheel shifts together.
        float offset = 2.8F * this.minTextSize * (float)position + (float) dir * this.scrollOffset;
        float scale = this.calculateScale((float)this.viewHeight / (float)4, offset);
        float size = this.minTextSize + (this.maxTextSize - this.minTextSize) * scale;
        Paint paint = this.sidePaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setTextSize(size);
        paint = this.sidePaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        paint.setAlpha((int)(this.minAlpha + (this.maxAlpha - this.minAlpha) * scale));
        float y = (float)((double)this.viewHeight / 2.0D + (double)dir * (double)offset);
        paint = this.sidePaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        y = (float)((double)y - ((double)fontMetricsInt.bottom / 2.0D + (double)fontMetricsInt.top / 2.0D));
        float x = (float)((double)this.viewWidth / 2.0D);
        List<String> list = this.items;
        if(list == null) {
            Intrinsics.throwNpe();
        }

        // dir * position turns position into an index above (dir -1) or below (dir 1) the
        // selection.
        String text = list.get(this.selectedIndex + dir * position);
        paint = this.sidePaint;
        if(paint == null) {
            Intrinsics.throwNpe();
        }

        canvas.drawText(text, x, y, paint);
    }

    /**
     * Reports the string now at selectedIndex; here it is reached through dispatchSelected from
     * the settle handler.
     */
    private final void notifySelected() {
        if(null != this.selectListener) {
            OnSelectListener listener = this.selectListener;
            if(listener == null) {
                Intrinsics.throwNpe();
            }

            List<String> list = this.items;
            if(list == null) {
                Intrinsics.throwNpe();
            }

            listener.onSelect(list.get(this.selectedIndex));
        }

    }

    /**
     * Moves the first item to the end, shifting every other item one index down; does nothing
     * unless looping.
     */
    private final void rotateLeft() {
        if(this.isLoop) {
            List<String> list = this.items;
            if(list == null) {
                Intrinsics.throwNpe();
            }

            String first = list.get(0);
            list = this.items;
            if(list == null) {
                Intrinsics.throwNpe();
            }

            list.remove(0);
            list = this.items;
            if(list == null) {
                Intrinsics.throwNpe();
            }

            list.add(first);
        }

    }

    /**
     * Moves the last item to the front, shifting every other item one index up; does nothing
     * unless looping.
     */
    private final void rotateRight() {
        if(this.isLoop) {
            List<String> list = this.items;
            if(list == null) {
                Intrinsics.throwNpe();
            }

            List<String> listForSize = this.items;
            if(listForSize == null) {
                Intrinsics.throwNpe();
            }

            String last = list.get(listForSize.size() - 1);
            list = this.items;
            if(list == null) {
                Intrinsics.throwNpe();
            }

            listForSize = this.items;
            if(listForSize == null) {
                Intrinsics.throwNpe();
            }

            list.remove(listForSize.size() - 1);
            list = this.items;
            if(list == null) {
                Intrinsics.throwNpe();
            }

            list.add(0, last);
        }

    }

    /**
     * These static accessors are how the scroll handler created in the constructor reads and
     * writes the offset and task and triggers the listener.
     */
    public static final float getScrollOffset(PickerView pickerView) {
        return pickerView.scrollOffset;
    }

    public static final void setScrollOffset(PickerView pickerView, float scrollOffset) {
        pickerView.scrollOffset = scrollOffset;
    }

    public static final void dispatchSelected(PickerView pickerView) {
        pickerView.notifySelected();
    }

    public static final SmoothScrollTask getScrollTask(PickerView pickerView) {
        return pickerView.scrollTask;
    }

    public static final void setScrollTask(PickerView pickerView, SmoothScrollTask scrollTask) {
        pickerView.scrollTask = scrollTask;
    }

    public static final float getScrollStep() {
        return SCROLL_STEP;
    }

    /**
     * Defaults: looping on, text sizes 80 and 40 until onMeasure replaces them, alpha from 120 at
     * the edges to 255 at the centre, and scrolling enabled.
     */
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isLoop = true;
        this.maxTextSize = 80.0F;
        this.minTextSize = 40.0F;
        this.maxAlpha = 255.0F;
        this.minAlpha = 120.0F;
        this.canScroll = true;
        this.scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                // Within one step of rest the offset snaps to 0 and the task is cancelled. The
                // listener is notified only when a task was still registered, so messages queued
                // before the cancel just redraw.
                if((double)Math.abs(getScrollOffset(PickerView.this)) < (double)PickerView.Companion.getScrollStep()) {
                    setScrollOffset(PickerView.this, 0.0F);
                    if(getScrollTask(PickerView.this) != null) {
                        SmoothScrollTask task = getScrollTask(PickerView.this);
                        if(task == null) {
                            Intrinsics.throwNpe();
                        }

                        task.cancel();
                        setScrollTask(PickerView.this, null);
                        dispatchSelected(PickerView.this);
                    }
                } else {
                    // offset / |offset| is the sign, so this moves the offset one SCROLL_STEP
                    // toward zero from either side; for example, -23 becomes -13.
                    setScrollOffset(PickerView.this, getScrollOffset(PickerView.this) - getScrollOffset(PickerView.this) / Math.abs(getScrollOffset(PickerView.this)) * PickerView.Companion.getScrollStep());
                }

                PickerView.this.invalidate();
            }
        };
        this.initPaints();
    }

    /**
     * Exposes SCROLL_STEP through getScrollStep for the handler.
     */
    public static final class Companion {
        public final float getScrollStep() {
            return PickerView.getScrollStep();
        }

        private Companion() {
        }
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }

    /**
     * run executes on the Timer's thread and only posts an empty message; every change to view
     * state happens in the handler.
     */
    public final class SmoothScrollTask extends TimerTask {
        private Handler handler;

        @Override
        public void run() {
            this.handler.sendMessage(this.handler.obtainMessage());
        }

        public SmoothScrollTask(Handler handler) {
            Intrinsics.checkParameterIsNotNull(handler, "handler");
            this.handler = handler;
        }
    }
}
