/*
 * Turns dates, calendars and epoch milliseconds into text in the device's default locale, all
 * through the Date overload, and writes second counts as hours:minutes:seconds.
 */
package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration texts for the screens.
 */
public final class EZDateFormat {

    /** How a duration is written. */
    public enum DurationFormat {
        /** "HH:mm:ss", e.g. 01:02:03. */
        FULL_COLON
    }

    private EZDateFormat() {
    }

    public static String format(String pattern, Calendar calendar) {
        return format(pattern, calendar.getTime());
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(String pattern, long time) {
        return format(pattern, new Date(time));
    }

    public static String formatDuration(DurationFormat format, int seconds) {
        // Hours aren't wrapped at 24: 3723 gives 1, then 62 % 60 = 2, then 3, so "01:02:03", and
        // 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
