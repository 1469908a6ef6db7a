/*
 * Configures a GiftAnimLayout with the live screen's settings: at most three bars, a forced hide
 * animation, a 5 s show duration, and a key built from gift and user. The test then drives it with
 * addGift and advances the main looper by fixed amounts to reach each state. Gifts with the same
 * key reuse one bar and count up on it; distinct keys get new bars until the limit. The helpers
 * build a GiftModel and read a bar's count as a number from its StrokeTextView.
 */
package com.caldatia.funny.caldatia.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.live.adapter.DefaultGiftAnimAdapter;
import com.caldatia.funny.caldatia.widget.giftlayout.model.GiftModel;
import com.caldatia.funny.caldatia.widget.giftlayout.model.GiftUser;
import com.caldatia.funny.caldatia.widget.giftlayout.periscope.GiftAnimLayout;
import com.caldatia.funny.caldatia.widget.giftlayout.ui.StrokeTextView;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The gift bars of the live screen, set up as LiveActivity sets them up. */
@RunWith(RobolectricTestRunner.class)
public class GiftBarsTest {

    @Test
    public void aRepeatedGiftCountsUpOnItsBarAndBarsHideAfterTheShowDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftAnimLayout bars = new GiftAnimLayout(activity);
        activity.setContentView(bars);
        bars.setGiftAdapterAndCallBack(new DefaultGiftAnimAdapter(activity));
        bars.setMaxShowCount(3);
        bars.setMustAnimHide(true);
        bars.setAllowAcrossAnimBug(false);
        bars.setThanQueueClearFirstAndNotAddQueue(false);
        bars.setAcrossDValue(1);
        bars.setHidenAnim(R.anim.follow_anim_from_left_vertical_hidden);
        bars.setShowDuration(5000);
        // The key joins the gift id and the user id as text: gift 1 from user "1002" gives
        // "11002". The same gift from the same user therefore maps to the same bar.
        bars.setKeyGenerationRuleHolder((gift, user) -> gift.getGiftId() + user.getUserId());
        bars.setThanMaxShowClearZero(true);
        GiftUser bob = new GiftUser();
        bob.setName("Bob");
        bob.setUserId("1002");
        bob.setFace("");

        bars.addGift(activity, bob, gift(1, 2));
        assertEquals(1, bars.getChildCount());
        assertEquals("Bob", ((TextView) bars.getChildAt(0).findViewById(R.id.gift_name)).getText().toString());
        // The first gift shows its count, 2, at once.
        assertEquals(2, count(bars, 0));
        // The same gift again (its total now 5) counts the same bar up in steps, not at once.
        bars.addGift(activity, bob, gift(1, 5));
        assertEquals(1, bars.getChildCount());
        assertEquals(2, count(bars, 0));
        // 500 ms on the main looper lets the stepwise count from 2 to 5 finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(5, count(bars, 0));

        // Other gifts get bars of their own; a fourth clears the oldest bar.
        bars.addGift(activity, bob, gift(2, 1));
        bars.addGift(activity, bob, gift(3, 1));
        bars.addGift(activity, bob, gift(4, 1));
        assertEquals(3, bars.getChildCount());
        // The fourth distinct key goes past the limit of three. Bar 0 now shows a count of 1, so
        // the gift 1 bar with its 5 is gone.
        assertEquals(1, count(bars, 0));

        // Each bar hides 5 s after its last gift and leaves through the hide animation; a repeat
        // keeps its bar on.
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        // At 4 s, gift 4 comes again with a total of 2 and restarts its 5 s. At 6 s the bars added
        // near 0 s have hidden, leaving only this one. Four seconds later, 6 s after the repeat,
        // it hides too.
        bars.addGift(activity, bob, gift(4, 2));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, bars.getChildCount());
        assertEquals(2, count(bars, 0));
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(0, bars.getChildCount());
    }

    private static GiftModel gift(int id, int count) {
        GiftModel gift = new GiftModel("gift " + id);
        gift.setId(id);
        gift.setCaption("");
        gift.setCount(count);
        return gift;
    }

    private static int count(GiftAnimLayout bars, int bar) {
        // Reads the counter's numeric value rather than its text.
        return ((StrokeTextView) bars.getChildAt(bar).findViewById(R.id.gift_count)).getValue();
    }
}
