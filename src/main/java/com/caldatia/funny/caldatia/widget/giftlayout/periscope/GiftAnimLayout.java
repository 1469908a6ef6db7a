/*
 * addGift is the only entry point. It derives a key for the gift and checks three places in order:
 * a visible bar with that key (count it up and restart its hide timer), a waiting gift with that
 * key (replace its data), or a new bar (showBar, or one of the full-column choices). Each bar's
 * hide, remove and count-up steps are Runnables posted on one main-thread Handler. A bar ends in
 * removeBar, which detaches its view, puts its holder in the recycle list for the next showBar,
 * and starts the next queued gift. The adapter must be set before addGift, or every gift is
 * ignored.
 */
package com.caldatia.funny.caldatia.widget.giftlayout.periscope;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatia.funny.caldatia.widget.giftlayout.contract.GiftInfo;
import com.caldatia.funny.caldatia.widget.giftlayout.contract.UserInfo;
import com.caldatia.funny.caldatia.widget.giftlayout.ui.StrokeTextView;
import com.shinelive.echat.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Column of gift bars. Each new gift slides a bar in from the left; a gift with the key of a bar
 * already shown counts that bar up to the new count and keeps it longer. A bar hides after the
 * show duration. When maxShowCount bars are shown, a new gift clears the oldest bar
 * (thanMaxShowClearZero), is dropped along with the queue (thanQueueClearFirstAndNotAddQueue), or
 * waits in the queue until a bar hides.
 */
public class GiftAnimLayout extends LinearLayout {

    /**
     * Makes and fills the bars and hears when they start, end and are reused.
     */
    public interface GiftAnimAdapter {
        ViewGroup createItemView(GiftAnimLayout giftAnimLayout);

        /**
         * Returning false makes showBar put the holder back into the recycle list and drop the
         * gift without queueing it.
         */
        boolean bindGiftHolder(UserInfo userInfo, GiftInfo giftInfo, GiftHolder giftHolder);

        void onGiftStart(GiftInfo giftInfo);

        void onGiftEnd(GiftInfo giftInfo);

        void onGiftRecycle(GiftInfo giftInfo);

        /**
         * The count a gift should reach on its bar; showBar shows it straight away, while a repeat
         * gift may count up to it.
         */
        int getShowCount(GiftInfo giftInfo, StrokeTextView view);
    }

    public interface OnGiftBarFaceClickListener {
        void onGiftBarFaceClick(UserInfo userInfo);
    }

    /**
     * Gifts with the same key count up on the same bar.
     */
    public interface KeyGenerationRuleHolder {
        /**
         * Without a rule the key is the user id, an underscore and the gift title.
         */
        String getKey(GiftInfo giftInfo, UserInfo userInfo);
    }

    /**
     * The views of one bar (ids gift_face, gift_image, gift_name and gift_count in its layout) and
     * the gift it shows.
     */
    public static class GiftHolder {
        public final View itemView;
        public final ImageView ivFace;
        public final ImageView ivGift;
        public final TextView name;
        public final StrokeTextView count;
        /**
         * Key, user and gift are rewritten each time showBar reuses the holder.
         */
        String key;
        UserInfo userInfo;
        GiftInfo giftInfo;
        /**
         * shownCount is the number on screen; targetCount is where the count-up task stops.
         */
        int shownCount;
        int targetCount;
        /**
         * Set by hideBar and cleared by showBar. While it is set, addGift treats the bar as gone
         * for matching.
         */
        boolean hiding;
        /**
         * All three tasks are created new in each showBar, and removeBar cancels the previous ones
         * before the holder is reused.
         */
        Runnable hideTask;
        Runnable removeTask;
        Runnable countTask;

        public GiftHolder(View itemView) {
            this.itemView = itemView;
            this.ivFace = itemView.findViewById(R.id.gift_face);
            this.ivGift = itemView.findViewById(R.id.gift_image);
            this.name = itemView.findViewById(R.id.gift_name);
            this.count = itemView.findViewById(R.id.gift_count);
        }
    }

    /**
     * A gift waiting for a free bar.
     */
    private static final class PendingGift {
        /**
         * The key is fixed; user and gift can be replaced, so a repeat of a waiting gift keeps its
         * place in the queue but shows the newest data.
         */
        final String key;
        UserInfo userInfo;
        GiftInfo giftInfo;

        PendingGift(String key, UserInfo userInfo, GiftInfo giftInfo) {
            this.key = key;
            this.userInfo = userInfo;
            this.giftInfo = giftInfo;
        }
    }

    /**
     * Times in milliseconds: slide-in, default fade-out, and the delay between count-up steps.
     */
    private static final long ENTER_DURATION = 300L;
    private static final long DEFAULT_HIDE_DURATION = 300L;
    private static final long COUNT_STEP_DELAY = 100L;

    /**
     * Every task runs on the main thread, and removeCallbacks matches the same Runnable instances
     * that were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bars are appended, so index 0 is the oldest bar and the topmost view in this vertical
     * layout.
     */
    private final List<GiftHolder> showing = new ArrayList<>();
    /**
     * Detached holders; showBar takes the most recently added one first.
     */
    private final List<GiftHolder> recycled = new ArrayList<>();
    /**
     * First in, first out: removeBar starts one waiting gift for each bar it frees.
     */
    private final ArrayDeque<PendingGift> queue = new ArrayDeque<>();
    private GiftAnimAdapter adapter;
    private OnGiftBarFaceClickListener faceClickListener;
    private KeyGenerationRuleHolder keyRule;
    private int maxShowCount = 3;
    private boolean mustAnimHide = true;
    private boolean allowAcrossAnimBug;
    private boolean thanQueueClearFirstAndNotAddQueue;
    private boolean thanMaxShowClearZero;
    /**
     * Step added per count-up tick; clamped to at least 1 so the count always reaches its target
     * and the task stops reposting.
     */
    private int acrossDValue = 1;
    /**
     * 0 means no resource, so hideBar uses a fade from opaque to clear instead.
     */
    private int hideAnimRes;
    /**
     * How long a bar stays after its last gift before hideBar runs.
     */
    private long showDuration = 3000L;

    public GiftAnimLayout(Context context) {
        this(context, null);
    }

    public GiftAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnGiftBarFaceClick(OnGiftBarFaceClickListener listener) {
        this.faceClickListener = listener;
    }

    public void setGiftAdapterAndCallBack(GiftAnimAdapter adapter) {
        this.adapter = adapter;
    }

    public void setMaxShowCount(int maxShowCount) {
        // Values below 1 become 1, so at least one bar can always show.
        this.maxShowCount = Math.max(1, maxShowCount);
    }

    /**
     * true: a bar leaves through the hide animation; false: it goes at once.
     */
    public void setMustAnimHide(boolean mustAnimHide) {
        this.mustAnimHide = mustAnimHide;
    }

    /**
     * true: a repeated gift jumps straight to its new count; false: it counts up in steps of the
     * across value.
     */
    public void setAllowAcrossAnimBug(boolean allowAcrossAnimBug) {
        this.allowAcrossAnimBug = allowAcrossAnimBug;
    }

    /**
     * true: a gift that finds every bar busy empties the waiting queue and is dropped.
     */
    public void setThanQueueClearFirstAndNotAddQueue(boolean thanQueueClearFirstAndNotAddQueue) {
        this.thanQueueClearFirstAndNotAddQueue = thanQueueClearFirstAndNotAddQueue;
    }

    public void setAcrossDValue(int acrossDValue) {
        this.acrossDValue = Math.max(1, acrossDValue);
    }

    public void setHidenAnim(int hideAnimRes) {
        this.hideAnimRes = hideAnimRes;
    }

    public void setShowDuration(long showDuration) {
        this.showDuration = showDuration;
    }

    public void setKeyGenerationRuleHolder(KeyGenerationRuleHolder keyRule) {
        this.keyRule = keyRule;
    }

    /**
     * true: a gift that finds every bar busy clears the oldest bar at once and takes its place.
     */
    public void setThanMaxShowClearZero(boolean thanMaxShowClearZero) {
        this.thanMaxShowClearZero = thanMaxShowClearZero;
    }

    public void addGift(Context context, UserInfo userInfo, GiftInfo giftInfo) {
        if (adapter == null) {
            return;
        }
        // userInfo and giftInfo are dereferenced to build the default key; the key itself must not
        // be null because equals is called on it.
        String key = keyRule != null ? keyRule.getKey(giftInfo, userInfo)
                : userInfo.getUserId() + "_" + giftInfo.getTitle();
        for (GiftHolder holder : showing) {
            // Bars that are already hiding are skipped, so a repeat gift arriving during a bar's
            // fade-out gets a new bar or a queue slot.
            if (!holder.hiding && key.equals(holder.key)) {
                holder.giftInfo = giftInfo;
                countUp(holder, adapter.getShowCount(giftInfo, holder.count));
                // Each repeat restarts the full showDuration, so a steady stream of gifts keeps a
                // bar up.
                scheduleHide(holder);
                return;
            }
        }
        // The queue holds at most one entry per key.
        for (PendingGift waiting : queue) {
            if (key.equals(waiting.key)) {
                waiting.userInfo = userInfo;
                waiting.giftInfo = giftInfo;
                return;
            }
        }
        // With the column full, the choices are checked in order. Clearing the oldest bar wins
        // over dropping, and queueing applies when neither flag is set.
        if (showing.size() >= maxShowCount) {
            if (thanMaxShowClearZero) {
                // removeBar also polls the queue, so a waiting gift may get a bar just before this
                // one.
                removeBar(showing.get(0));
            } else if (thanQueueClearFirstAndNotAddQueue) {
                // The new gift is dropped too, not queued.
                queue.clear();
                return;
            } else {
                queue.add(new PendingGift(key, userInfo, giftInfo));
                return;
            }
        }
        showBar(key, userInfo, giftInfo);
    }

    private void showBar(String key, UserInfo userInfo, GiftInfo giftInfo) {
        final GiftHolder holder;
        if (recycled.isEmpty()) {
            holder = new GiftHolder(adapter.createItemView(this));
        } else {
            // onGiftRecycle is told only when a holder is reused, and it receives the incoming
            // gift.
            holder = recycled.remove(recycled.size() - 1);
            adapter.onGiftRecycle(giftInfo);
        }
        holder.key = key;
        holder.userInfo = userInfo;
        holder.giftInfo = giftInfo;
        // A reused holder comes back from hideBar with hiding still true, so it is cleared before
        // the bar can match again.
        holder.hiding = false;
        if (holder.name != null) {
            holder.name.setText(userInfo.getName());
        }
        if (!adapter.bindGiftHolder(userInfo, giftInfo, holder)) {
            recycled.add(holder);
            return;
        }
        if (holder.ivFace != null) {
            // The click reads holder.userInfo when it fires, so a reused bar reports its current
            // user.
            holder.ivFace.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (faceClickListener != null) {
                        faceClickListener.onGiftBarFaceClick(holder.userInfo);
                    }
                }
            });
        }
        holder.hideTask = new Runnable() {
            @Override
            public void run() {
                hideBar(holder);
            }
        };
        holder.removeTask = new Runnable() {
            @Override
            public void run() {
                removeBar(holder);
            }
        };
        holder.countTask = new Runnable() {
            @Override
            public void run() {
                // Example: shownCount 1, target 5, step 2 shows 3 right away and 5 after 100 ms,
                // then stops; Math.min keeps the last step from passing the target.
                holder.shownCount = Math.min(holder.targetCount, holder.shownCount + acrossDValue);
                showCount(holder);
                if (holder.shownCount < holder.targetCount) {
                    handler.postDelayed(this, COUNT_STEP_DELAY);
                }
            }
        };
        holder.targetCount = adapter.getShowCount(giftInfo, holder.count);
        // A new bar starts at its target count; only repeat gifts count up.
        holder.shownCount = holder.targetCount;
        showCount(holder);
        showing.add(holder);
        addView(holder.itemView);
        // Slides in from one full bar width to the left over ENTER_DURATION.
        TranslateAnimation enter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        enter.setDuration(ENTER_DURATION);
        holder.itemView.startAnimation(enter);
        adapter.onGiftStart(giftInfo);
        scheduleHide(holder);
    }

    private void showCount(GiftHolder holder) {
        if (holder.count != null) {
            holder.count.setValue(holder.shownCount);
        }
    }

    private void countUp(GiftHolder holder, int newCount) {
        // Cancelling any running count-up keeps a single task chain per bar before the target
        // changes.
        handler.removeCallbacks(holder.countTask);
        holder.targetCount = newCount;
        // A count that does not rise, or the jump setting, is written at once; only a rise is
        // animated.
        if (allowAcrossAnimBug || newCount <= holder.shownCount) {
            holder.shownCount = newCount;
            showCount(holder);
        } else {
            handler.post(holder.countTask);
        }
    }

    private void scheduleHide(GiftHolder holder) {
        // Removing the pending hide first means repeats move the deadline instead of stacking
        // several hides.
        handler.removeCallbacks(holder.hideTask);
        handler.postDelayed(holder.hideTask, showDuration);
    }

    private void hideBar(GiftHolder holder) {
        // Guards against hiding twice, which would start the animation and removal again.
        if (holder.hiding) {
            return;
        }
        holder.hiding = true;
        // Stops counting so the number does not change while the bar fades.
        handler.removeCallbacks(holder.countTask);
        if (!mustAnimHide) {
            removeBar(holder);
            return;
        }
        Animation hide;
        if (hideAnimRes != 0) {
            hide = AnimationUtils.loadAnimation(getContext(), hideAnimRes);
        } else {
            hide = new AlphaAnimation(1f, 0f);
            hide.setDuration(DEFAULT_HIDE_DURATION);
        }
        // fillAfter keeps the bar in its end state until removeTask runs, so it does not flash
        // back between the animation's end and removal.
        hide.setFillAfter(true);
        holder.itemView.startAnimation(hide);
        // Removal waits for the animation's duration hint, which is 300 ms for the default fade.
        handler.postDelayed(holder.removeTask, hide.computeDurationHint());
    }

    private void removeBar(GiftHolder holder) {
        // Returns early if the bar was already removed, for example by the clear-oldest branch
        // before its removeTask ran, so onGiftEnd and the queue poll happen once per bar.
        if (!showing.remove(holder)) {
            return;
        }
        handler.removeCallbacks(holder.hideTask);
        handler.removeCallbacks(holder.removeTask);
        handler.removeCallbacks(holder.countTask);
        // Clears the filled-after hide animation so a reused holder shows fully when it enters
        // again.
        holder.itemView.clearAnimation();
        removeView(holder.itemView);
        adapter.onGiftEnd(holder.giftInfo);
        recycled.add(holder);
        PendingGift waiting = queue.poll();
        if (waiting != null) {
            showBar(waiting.key, waiting.userInfo, waiting.giftInfo);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // All bars share this handler, so this cancels every pending hide, remove and count task
        // at once.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
