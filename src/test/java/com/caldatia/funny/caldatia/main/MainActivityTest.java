/*
 * Checks MainActivity for a signed-in user: that the account reply fills AppConfig, that the live
 * frame follows the stored live state and its toggles, that the radio group and pager stay in
 * step, that the record button starts MyVideoActivity and that back asks before finishing. The
 * second test holds the io scheduler's work in a TestScheduler until the screen is destroyed, to
 * check that a late profile reply binds no service. Each test signs in through MainScreens first.
 */
package com.caldatia.funny.caldatia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.account.AppConfig;
import com.caldatia.funny.caldatia.module.main.activity.MainActivity;
import com.caldatia.funny.caldatia.module.main.model.UserInfo;
import com.caldatia.funny.caldatia.module.me.activity.MyVideoActivity;
import com.caldatia.funny.caldatia.util.AppPrefs;
import com.shinelive.echat.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: the main screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void loadsAccountKeepsTabsInStepTogglesLiveAndAsksBeforeExit() {
        MainScreens.signedIn(1001);
        // Stored as live before launch, so the live frame is expected to appear once the service
        // is bound.
        AppPrefs.INSTANCE.setLiveStatus(RuntimeEnvironment.getApplication(), true);
        MainActivity main = MainScreens.launch();

        // personCenter fills the account; the ticket is the id followed by 1.
        TestBackend.await(() -> AppConfig.INSTANCE.getUserInfo().getUserId() == 1001);
        assertEquals("Alice", AppConfig.INSTANCE.getUserInfo().getDisplayName());
        // 100.0 is Alice's package balance; the delta allows for floating point.
        assertEquals(100.0, AppConfig.INSTANCE.getUserInfo().getUserPackage(), 0.001);
        assertEquals("10011", AppConfig.INSTANCE.getTicket());

        // A user who was live sees the live frame once LiveService is bound.
        View live = main.findViewById(R.id.frame_search);
        TestBackend.await(() -> live.getVisibility() == View.VISIBLE);

        // Four tabs, radio group and pager in step both ways.
        RadioGroup radios = main.findViewById(R.id.radioGroup);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.id.home, radios.getCheckedRadioButtonId());
        int[] ids = {R.id.home, R.id.favorite, R.id.message, R.id.me};
        // Clicking each radio button must move the pager to its index; idleMainLooper runs the
        // posted page change before the check.
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
        }
        // The other direction, from the last page down: setting the pager must check the matching
        // radio button.
        for (int i = ids.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            ShadowLooper.idleMainLooper();
            assertEquals(ids[i], radios.getCheckedRadioButtonId());
        }

        // The record button opens the user's videos.
        main.findViewById(R.id.record).performClick();
        // getNextStartedActivity takes the intent the record button started, so a later call sees
        // only later starts.
        Intent record = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), record.getComponent().getClassName());

        // Tapping the live frame turns live off on the server (liveStatus 2) and hides it.
        live.performClick();
        TestBackend.await(() -> live.getVisibility() == View.GONE);
        assertFalse(AppPrefs.INSTANCE.isLiveStatus(main));
        // A finished upload turns it on again (liveStatus 1).
        main.setLiveStatus(1);
        TestBackend.await(() -> live.getVisibility() == View.VISIBLE);
        assertTrue(AppPrefs.INSTANCE.isLiveStatus(main));

        // Back asks first; "no" keeps the app, "yes" closes it.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        assertEquals(main.getString(R.string.exit_the_app), ((TextView) ask.findViewById(R.id.message)).getText().toString());
        // "no" dismisses the dialog without finishing the activity.
        ask.findViewById(R.id.no).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back press shows a new dialog, so the latest one is looked up again.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aProfileReplyAfterTheScreenClosedBindsNoService() {
        MainScreens.signedIn(1001);
        // Clears the account so the await below passes only once the delayed profile reply has
        // filled it again.
        AppConfig.INSTANCE.setUserInfo(new UserInfo());
        MainScreens.bindLiveService();
        // The requests wait until the screen is gone.
        TestScheduler io = new TestScheduler();
        // While this handler is installed every io scheduler asked for is the TestScheduler, so
        // requests the screen starts during setup stay queued.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.pause().stop().destroy();
        } finally {
            // Reset in finally so later code gets the real io scheduler even if setup throws; work
            // already queued stays on the TestScheduler.
            RxJavaPlugins.reset();
        }
        // Runs the queued requests only now, after destroy, so their replies reach a finished
        // screen.
        io.triggerActions();
        TestBackend.await(() -> AppConfig.INSTANCE.getUserInfo().getUserId() == 1001);
        // No service connection may be bound, even though the reply came in.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}
