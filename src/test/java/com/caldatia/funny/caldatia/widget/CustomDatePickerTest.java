/*
 * Builds the picker over a range from 1960 to the current minute, with the time columns hidden and
 * looping wheels. The test then reads what the listener reports after OK. The helpers walk the
 * latest dialog by child index: the content's first child is the button bar, where OK is at index
 * 2, and the second child holds the wheels. A change in the dialog layout's order breaks them.
 */
package com.caldatia.funny.caldatia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.caldatia.funny.caldatia.TestBackend;
import com.caldatia.funny.caldatia.module.me.picker.CustomDatePicker;
import com.caldatia.funny.caldatia.module.me.widgets.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The age picker as PersonalDetailsActivity builds it: 1960 up to now, days only, looping wheels. */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {
    /**
     * Every string the listener receives lands here. ok() returns the newest one.
     */
    private final List<String> picked = new ArrayList<>();
    private CustomDatePicker picker;

    @Test
    public void okReportsTheShownOrWheeledDayAtMidnightKeptWithinTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the same pattern as the range start. Fixing the locale keeps the format independent
        // of the device default.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        picker = new CustomDatePicker(activity, 1080, picked::add, "1960-01-01 00:00", now);
        picker.setCanShowPreciseTime(false);
        picker.setScrollLoop(true);

        // The screen's first date, with one-digit month and day.
        assertEquals("2018-08-28 00:00", ok("2018-8-28"));
        // Dates outside the range open on its first or last day.
        assertEquals("1960-01-01 00:00", ok("1950-06-15"));
        // The range ends now, so a far-future date is clamped to today. substring(0, 10) keeps
        // yyyy-MM-dd, and the time reads 00:00 because precise time is off.
        assertEquals(now.substring(0, 10) + " 00:00", ok("2999-01-01"));

        // Dragging the month wheel up one step from March 31 picks April, and the day its 30th.
        picker.show("2018-3-31");
        // Column 1 is the month wheel. A negative dy moves the finger upward by 80 px.
        drag(wheel(1), -80);
        assertEquals("2018-04-30 00:00", ok(null));
        // OK also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Shows the picker at date (unless null) and taps OK; returns what the listener heard. */
    private String ok(String date) {
        if (date != null) {
            picker.show(date);
        }
        buttons().getChildAt(2).performClick();
        return picked.get(picked.size() - 1);
    }

    private static ViewGroup content() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ViewGroup buttons() {
        return (ViewGroup) content().getChildAt(0);
    }

    private static PickerView wheel(int column) {
        return (PickerView) ((ViewGroup) content().getChildAt(1)).getChildAt(column);
    }

    /** A finger drag of dy pixels on the wheel, then the wait until the wheel settles. */
    private static void drag(PickerView wheel, float dy) {
        // All three events share one down time. The up event arrives at the moved position, so the
        // gesture ends without further motion.
        long time = SystemClock.uptimeMillis();
        float x = 20;
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Waits until the wheel's offset returns to 0, meaning it has snapped onto an item.
        // Reading earlier would give the month before the drag.
        TestBackend.await(() -> PickerView.getScrollOffset(wheel) == 0f);
    }
}
