/*
 * Formats epoch seconds as relative day texts or dates, and call durations as minutes. All four
 * formatRecordTime variants share one routine that counts calendar days between the time and now,
 * then picks a string. The clock is a parameter, so the routine can be run with a fixed now.
 */
package com.telrilio.base.utils;

import android.content.Context;

import com.telrilio.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts. Times are epoch seconds. formatRecordTime{N}day shows a time of today as
 * "Today HH:mm", of yesterday as "Yesterday HH:mm" and of 2..N days ago as "N days ago HH:mm",
 * as far back as its N reaches; older times (and future ones) show the date, "yyyy-MM-dd HH:mm".
 * The 0day variant shows only today's times relatively.
 */
public class TimeUtils {

    public static String formatRecordTime0day(Context context, long seconds) {
        return formatRecordTime(context, seconds, 0, System.currentTimeMillis());
    }

    public static String formatRecordTime1day(Context context, long seconds) {
        return formatRecordTime(context, seconds, 1, System.currentTimeMillis());
    }

    public static String formatRecordTime3day(Context context, long seconds) {
        return formatRecordTime(context, seconds, 3, System.currentTimeMillis());
    }

    public static String formatRecordTime4day(Context context, long seconds) {
        return formatRecordTime(context, seconds, 4, System.currentTimeMillis());
    }

    /**
     * The day count is checked before maxDays, so a time from today gives "Today" even with
     * maxDays 0.
     */
    static String formatRecordTime(Context context, long seconds, int maxDays, long nowMillis) {
        long millis = seconds * 1000L;
        // Locale.US keeps ASCII digits in "HH:mm" whatever the device locale. The hour and minute
        // come from the default time zone.
        String clock = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millis));
        int days = daysBetween(millis, nowMillis);
        if (days == 0) {
            return context.getString(R.string.time_today, clock);
        } else if (days == 1 && maxDays >= 1) {
            return context.getString(R.string.time_yesterday, clock);
        } else if (days > 1 && days <= maxDays) {
            return context.getString(R.string.time_days_ago, days, clock);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /** Calendar days from the day of millis to the day of nowMillis (negative for the future). */
    private static int daysBetween(long millis, long nowMillis) {
        // Rounding absorbs daylight-saving days of 23 or 25 hours. For example, 47 hours between
        // two midnights gives 1.96, which rounds to 2.
        return (int) Math.round((startOfDay(nowMillis) - startOfDay(millis)) / (24 * 3600 * 1000.0));
    }

    private static long startOfDay(long millis) {
        // Calendar.getInstance uses the default time zone, so day boundaries are local midnights.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A call duration: whole minutes ("12 min"), or minutes and seconds ("12 min 5 s") when
     * showSeconds is set. Negative durations count as 0.
     */
    public static String formatCallTime2Minute(Context context, long seconds, boolean showSeconds) {
        // Example: 725 s gives 12 min 5 s with showSeconds set, and 12 min without it. The seconds
        // are dropped, not rounded.
        long s = Math.max(0, seconds);
        if (showSeconds) {
            return context.getString(R.string.time_minutes_seconds, s / 60, s % 60);
        }
        return context.getString(R.string.time_minutes, s / 60);
    }
}
