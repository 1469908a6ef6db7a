/*
 * Tests user 1001's blacklist and settings screens under Robolectric: removing a blacklisted user,
 * the phone shown on settings and on the security page, the help list and about page, and the
 * sound and shock switches, which report each change by toast. The switches are driven with raw
 * touch events rather than clicks. The main looper is idled after a touch so that the switch's
 * posted work runs before the next check. An account with an empty phone is sent to registration
 * instead of the security page.
 */
package com.caldatia.funny.caldatia.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.caldatia.funny.caldatia.module.login.activity.RegisterActivity;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.me.activity.AboutActivity;
import com.caldatia.funny.caldatia.module.me.activity.AccountSecurityActivity;
import com.caldatia.funny.caldatia.module.me.activity.BlacklistActivity;
import com.caldatia.funny.caldatia.module.me.activity.HelpActivity;
import com.caldatia.funny.caldatia.module.me.activity.SettingActivity;
import com.shinelive.echat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 8: the blacklist and the settings screen with its pages and switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** A tap on a switch: down and up at one point. */
    private static void tap(View view) {
        // Down and up share one time and the point (10, 10), so the switch sees a tap with no
        // movement rather than a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling a second of main-looper time runs the work the switch posted for its slide, so
        // the next touch starts from a settled state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void blacklistMovesOutAndSettingsOpenTheirPagesAndSwitch() {
        MainActivity main = AccountScreens.profileOf(1001, "13800000001");

        // The two listed users; moving out the first leaves the second.
        BlacklistActivity blacklist = AccountScreens.row(main, R.id.ly_Blacklist, BlacklistActivity.class);
        RecyclerView rows = blacklist.findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("迦尔纳", "11057"), Arrays.asList(AccountScreens.text(AccountScreens.item(rows, 0), R.id.tv_user_name),
                AccountScreens.text(AccountScreens.item(rows, 0), R.id.tv_user_id)));
        // The row goes out of the adapter at once, with no wait, so the count drops from 2 to 1
        // straight away.
        AccountScreens.item(rows, 0).findViewById(R.id.btn_move_out).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Saber", AccountScreens.text(AccountScreens.item(rows, 0), R.id.tv_user_name));

        // Settings: the stored phone, its security page, help, about.
        SettingActivity settings = AccountScreens.row(main, R.id.ly_setting, SettingActivity.class);
        assertEquals("13800000001", AccountScreens.text(settings, R.id.tv_account));
        settings.findViewById(R.id.ly_security).performClick();
        AccountSecurityActivity security = AccountScreens.next(settings, AccountSecurityActivity.class);
        assertEquals("13800000001", AccountScreens.text(security, R.id.tv_phone));

        settings.findViewById(R.id.ly_help).performClick();
        HelpActivity help = AccountScreens.next(settings, HelpActivity.class);
        ExpandableListView faq = help.findViewById(R.id.expandableListView);
        assertEquals(6, faq.getExpandableListAdapter().getGroupCount());
        // Group 3's children exist only as views after the list is measured and laid out. Without
        // the 1080 × 1920 layout, the collected texts would not include its answer.
        faq.expandGroup(3);
        ShadowLooper.idleMainLooper();
        faq.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        faq.layout(0, 0, 1080, 1920);
        List<String> shown = MeScreens.texts(faq);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("How can the anchors get more invitations",
                "more online time", "Higher host star")));

        settings.findViewById(R.id.ly_about).performClick();
        AboutActivity about = AccountScreens.next(settings, AboutActivity.class);
        assertEquals("1.0", AccountScreens.text(about, R.id.tv_version));

        // The sound and shock switches start on; each tap reports the new state.
        tap(settings.findViewById(R.id.switch_sound));
        // The switch starts on, so the first tap reports "关" and the next one reports "开"; the
        // shock switch is independent and also starts from on.
        assertEquals("关", ShadowToast.getTextOfLatestToast());
        tap(settings.findViewById(R.id.switch_sound));
        assertEquals("开", ShadowToast.getTextOfLatestToast());
        tap(settings.findViewById(R.id.switch_shock));
        assertEquals("关", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchSettlesAfterQuickTapsAndKeepsItsEndThroughALayout() {
        MainActivity main = AccountScreens.profileOf(1001, "13800000001");
        SettingActivity settings = AccountScreens.row(main, R.id.ly_setting, SettingActivity.class);
        View sound = settings.findViewById(R.id.switch_sound);
        // Off and on again before the first slide starts: it settles on, and the next tap turns it off.
        long now = SystemClock.uptimeMillis();
        // All four events come before any idling, so two taps happen before the first slide's
        // posted work runs. Toggling twice ends on, which is why the latest toast is "开".
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            sound.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        }
        assertEquals("开", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(sound);
        assertEquals("关", ShadowToast.getTextOfLatestToast());

        // After a new layout the thumb still rests at the off end: a short drag left keeps it off.
        sound.requestLayout();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 15}, {MotionEvent.ACTION_UP, 15}}) {
            sound.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], step[1], 10, 0));
        }
        assertEquals("关", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityOfAnAccountWithoutPhoneOpensRegistration() {
        // User 1005 has an empty phone, which makes the security row start RegisterActivity.
        MainActivity main = AccountScreens.profileOf(1005, "");
        SettingActivity settings = AccountScreens.row(main, R.id.ly_setting, SettingActivity.class);
        settings.findViewById(R.id.ly_security).performClick();
        AccountScreens.next(settings, RegisterActivity.class);
    }
}
