/*
 * Formats timestamps for display: clock time when the moment falls on today in the default time
 * zone, otherwise month name and day, plus minutes and seconds for a duration.
 */
package com.caldatia.funny.caldatia.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatter {
    public static String formatTimestamp(long timestamp) {
        return isToday(timestamp) ? formatTime(timestamp) : formatDate(timestamp);
    }

    public static boolean isToday(long time) {
        // Formatting both instants as yyyyMMdd compares calendar dates, not a 24-hour window.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return formatter.format(time).equals(
                formatter.format(System.currentTimeMillis()));
    }

    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault())
                .format(timestamp);
    }

    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("MMMM dd", Locale.getDefault())
                .format(timestamp);
    }

    public static String formatElapsed(long duration) {
        // Minutes are not capped at 59: 125000 ms gives 02:05 and 3725000 ms gives 62:05.
        return String.format(Locale.getDefault(), "%02d:%02d", duration / 60000, duration / 1000 % 60);
    }
}
