/*
 * Puts RxJava's computation scheduler under a TestScheduler and its io and Android main schedulers
 * on trampoline. TickTimer then ticks only when the test advances virtual time, and callbacks run
 * on the test thread. tearDown resets those hooks. The other tests check TimeFormatter's
 * elapsed-time text in a half-hour-offset zone, and PermissionHelper's overlay request.
 */
package com.caldatia.funny.caldatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class TimingAndPermissionTest {
    @After
    public void tearDown() {
        // Runs even after a failed assert. Without it, the TestScheduler would stay installed and
        // later Rx timers in other tests would never fire.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void tickTimerCountsShortIntervalsAndALaterStartReplacesTheRunningOne() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        List<Long> everyTwoSeconds = new ArrayList<>();
        // A 500 ms interval reaches tick 3 within 2 virtual seconds. With the argument 2, the
        // callback receives only that one tick.
        TickTimer.INSTANCE.startInterval(0, 500, 2, tick -> { everyTwoSeconds.add(tick); return Unit.INSTANCE; });
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(3L), everyTwoSeconds);

        List<Long> replacement = new ArrayList<>();
        // The earlier list stays at [3] over the next 2 s, which shows the first interval was
        // stopped. A 1000 ms period yields three ticks in 2 s, so the first tick comes without
        // waiting.
        TickTimer.INSTANCE.startInterval(0, 1000, 1, tick -> { replacement.add(tick); return Unit.INSTANCE; });
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(3L), everyTwoSeconds);
        assertEquals(Arrays.asList(0L, 1L, 2L), replacement);
    }

    @Test
    public void elapsedTimeIsMinutesAndSecondsInAnyZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata's offset is 5:30. A formatter that treated the duration as a clock time would be
        // off by 30 minutes. The second value, 3,661,000 ms, is 61 min 1 s, and it shows minutes
        // are not wrapped at 60.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01:05", TimeFormatter.formatElapsed(65_000));
            assertEquals("61:01", TimeFormatter.formatElapsed(3_661_000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void overlayAccessIsAskedForOnTheSettingsScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without permission the helper returns false and opens the overlay settings screen for
        // this package, using the helper's own request code. Once the shadow grants the
        // permission, it returns true.
        assertFalse(PermissionHelper.instance.requestOverlayPermission(activity));
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
        assertEquals(PermissionHelper.instance.getOverlayRequestCode(), started.requestCode);

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(PermissionHelper.instance.requestOverlayPermission(activity));
    }
}
