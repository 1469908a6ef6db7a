/*
 * Builds a bottom dialog of five PickerView wheels, one per entry of FIELDS, all reading and
 * writing one Calendar, selected. Picking a value calls setValue and then refreshColumns for the
 * wheels to its right. refreshColumns recomputes each wheel's range from start, end and the
 * columns to its left, clamps selected into that range and reloads the wheel. show sets selected
 * from text, clamps it and rebuilds every wheel. The time zeroing and the loop setting apply only
 * in show and refreshColumns, so set both options before show.
 */
package com.caldatia.funny.caldatia.module.me.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatia.funny.caldatia.module.me.widgets.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom dialog with wheel columns for year, month and day (and hour and minute when precise time
 * is shown), limited to the range given as "yyyy-MM-dd HH:mm". OK reports the picked moment in
 * that format; without precise time it is the picked day at 00:00 (or the range start on its
 * first day).
 */
public class CustomDatePicker {

    public interface OnDateSelectListener {
        void onSelected(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Maps column index to Calendar field: 0 year, 1 month, 2 day, 3 hour, 4 minute. columns,
     * getValue, setValue, sameAbove and refreshColumns all index by this order, and
     * setCanShowPreciseTime hides columns 3 and 4 by position.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final OnDateSelectListener listener;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    /**
     * The only state behind the wheels: every wheel shows one field of it, and OK formats it. It
     * starts at end.
     */
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final PickerView[] columns = new PickerView[FIELDS.length];
    private boolean canShowPreciseTime = true;
    private boolean scrollLoop = true;

    public CustomDatePicker(Context context, int screenWidth, OnDateSelectListener listener, String startDate, String endDate) {
        this.listener = listener;
        // An unreadable bound makes parse throw IllegalArgumentException, and construction fails.
        start.setTime(parse(startDate, FORMAT));
        end.setTime(parse(endDate, FORMAT));
        // Seconds and milliseconds are zeroed so that the bounds and selected, all whole minutes,
        // compare exactly in show.
        for (Calendar calendar : new Calendar[]{start, end}) {
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        selected.setTime(end.getTime());

        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.rgb(43, 43, 43));

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, android.R.string.cancel, padding);
        TextView ok = button(context, android.R.string.ok, padding);
        View space = new View(context);
        buttons.addView(cancel);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        buttons.addView(ok);
        content.addView(buttons);

        LinearLayout wheels = new LinearLayout(context);
        for (int i = 0; i < columns.length; i++) {
            final int index = i;
            PickerView column = new PickerView(context, null);
            column.setOnSelectListener(new PickerView.OnSelectListener() {
                @Override
                public void onSelect(String text) {
                    // Wheel text is plain digits, zero-padded after the year column, so parseInt
                    // reads "07" as 7. Only the wheels right of this one are rebuilt, since their
                    // ranges depend on it; a new month, for example, can change the number of
                    // days.
                    setValue(index, Integer.parseInt(text));
                    refreshColumns(index + 1);
                }
            });
            columns[i] = column;
            wheels.addView(column, new LinearLayout.LayoutParams(0, (int) (200 * density), 1f));
        }
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected already lies within the range here, because every pick comes from a
                // wheel whose items refreshColumns limited. Locale.US keeps the digits ASCII.
                CustomDatePicker.this.listener.onSelected(
                        new SimpleDateFormat(FORMAT, Locale.US).format(selected.getTime()));
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the picker at the date, given as "yyyy-MM-dd" (single-digit month and day allowed) or
     * "yyyy-MM-dd HH:mm", and kept within the range. An unreadable date opens at the range end.
     */
    public void show(String date) {
        try {
            // Text without a colon is read as a day only and lands at 00:00. SimpleDateFormat is
            // lenient by default, so a month of 13 rolls into the next year instead of failing.
            // date must be non-null: only IllegalArgumentException is caught.
            selected.setTime(parse(date, date.contains(":") ? FORMAT : "yyyy-MM-dd"));
        } catch (IllegalArgumentException e) {
            selected.setTime(end.getTime());
        }
        // The clamp compares whole moments, so a time earlier than the start on the start's own
        // day moves to the start itself.
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
        // After the clamping, so that a date past the end opens on the last day at 00:00 rather
        // than at the end's time; on the range start's day refreshColumns lifts it to the start.
        if (!canShowPreciseTime) {
            selected.set(Calendar.HOUR_OF_DAY, 0);
            selected.set(Calendar.MINUTE, 0);
        }
        // All wheels are rebuilt from the year down, since each range depends on the columns to
        // its left.
        refreshColumns(0);
        dialog.show();
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        // Only visibility changes here; hour and minute still take part in the range checks.
        this.canShowPreciseTime = canShowPreciseTime;
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        columns[3].setVisibility(visibility);
        columns[4].setVisibility(visibility);
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    private static java.util.Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            // Rethrown as IllegalArgumentException so that show can catch it and fall back to end,
            // while the constructor lets it propagate.
            throw new IllegalArgumentException("Not a date in " + pattern + ": " + text, e);
        }
    }

    /**
     * Value of a column as shown: months count from 1.
     */
    private int getValue(int column) {
        int value = selected.get(FIELDS[column]);
        return column == 1 ? value + 1 : value;
    }

    private void setValue(int column, int value) {
        // Day, hour and minute are set as given; their values come from wheel ranges already
        // limited to the month's length.
        if (column > 1) {
            selected.set(FIELDS[column], value);
            return;
        }
        // The day is parked on the 1st so that a shorter month does not roll the date over.
        int day = selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(FIELDS[column], column == 1 ? value - 1 : value);
        // Example: with day 31 and a new month 4 (30 days), the day is parked at 1, the field is
        // set to 3, and the day becomes min(31, 30) = 30. A year change from day 29 of month 2
        // into a non-leap year gives 28 the same way.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /**
     * True when selected equals the bound in every column before this one.
     */
    private boolean sameAbove(Calendar bound, int column) {
        // For column 0 the loop is empty and the result is true. Raw Calendar values are compared,
        // so months are 0-based on both sides.
        for (int i = 0; i < column; i++) {
            if (selected.get(FIELDS[i]) != bound.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    private void refreshColumns(int from) {
        for (int i = from; i < columns.length; i++) {
            int min;
            int max;
            if (i == 0) {
                min = start.get(Calendar.YEAR);
                max = end.get(Calendar.YEAR);
            } else {
                // The day limit uses selected's month as set earlier in this same pass, so the
                // wheels must be rebuilt left to right. full[0] is never read, because the year is
                // handled above.
                int[] full = {0, 12, selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59};
                min = i <= 2 ? 1 : 0;
                max = full[i];
                // Bounds tighten only while every column to the left equals the bound's. Example:
                // with a start at 10:30 and that day selected, hours run from 10, and minutes run
                // from 30 only while the hour is 10; at hour 11 they run from 0.
                if (sameAbove(start, i)) {
                    min = i == 1 ? start.get(Calendar.MONTH) + 1 : start.get(FIELDS[i]);
                }
                if (sameAbove(end, i)) {
                    max = i == 1 ? end.get(Calendar.MONTH) + 1 : end.get(FIELDS[i]);
                }
            }
            // The value is clamped and written back before the next column is computed, so
            // sameAbove and the day count there see it. If min exceeds max, as when start is after
            // end, the item list is empty and value is min.
            int value = Math.max(min, Math.min(max, getValue(i)));
            setValue(i, value);
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add(i == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", v));
            }
            PickerView column = columns[i];
            // A single-item wheel neither loops nor scrolls, for example the year wheel when start
            // and end share a year.
            column.setIsLoop(scrollLoop && items.size() > 1);
            column.setCanScroll(items.size() > 1);
            column.setData(items);
            column.setSelected(i == 0 ? String.valueOf(value) : String.format(Locale.US, "%02d", value));
        }
    }

    /**
     * setTextSize(float) takes sp, so 16 here is 16sp, while padding is already in pixels.
     */
    private static TextView button(Context context, int textRes, int padding) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
