/*
 * Checks TimeUtils formatting against a fixed "now": record times are shown relative to today only
 * as far back as a day limit, and call durations are shown in whole minutes. at() builds
 * local-time seconds for a day in March 2024. NOW is in milliseconds, because formatRecordTime
 * takes the record in seconds and now in ms.
 */
package com.telrilio.base.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Local time 2024-03-15 14:00 as "now". */
    private static final long NOW = at(15, 14, 0) * 1000L;

    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so each time falls exactly on its minute.
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, minute);
        return c.getTimeInMillis() / 1000L;
    }

    private String format(int maxDays, long seconds) {
        return TimeUtils.formatRecordTime(context, seconds, maxDays, NOW);
    }

    @Test
    public void recordTimesAreRelativeAsFarBackAsTheirDayCount() {
        // Today's times read "Today" even with a limit of 0 days.
        assertEquals("Today 09:05", format(0, at(15, 9, 5)));
        assertEquals("Today 23:59", format(4, at(15, 23, 59)));
        // The 14th is one day back: with limit 0 it prints the full date, with limit 1
        // "Yesterday".
        assertEquals("2024-03-14 20:30", format(0, at(14, 20, 30)));
        assertEquals("Yesterday 20:30", format(1, at(14, 20, 30)));
        // The 12th is three days back: limit 1 gives the date, limit 3 gives "3 days ago".
        assertEquals("2024-03-12 08:00", format(1, at(12, 8, 0)));
        assertEquals("3 days ago 08:00", format(3, at(12, 8, 0)));
        assertEquals("2024-03-11 08:00", format(3, at(11, 8, 0)));
        assertEquals("4 days ago 08:00", format(4, at(11, 8, 0)));
        // The 10th is five days back, past the limit of 4, so the date is shown; a future time on
        // the 16th also gets the date.
        assertEquals("2024-03-10 00:00", format(4, at(10, 0, 0)));
        assertEquals("2024-03-16 10:00", format(4, at(16, 10, 0)));
    }

    @Test
    public void callTimeIsInMinutes() {
        // 125 s is 2 min 5 s; the flag adds the seconds part, and 59 s or a negative value shows
        // as 0 min.
        assertEquals("2 min", TimeUtils.formatCallTime2Minute(context, 125, false));
        assertEquals("2 min 5 s", TimeUtils.formatCallTime2Minute(context, 125, true));
        assertEquals("0 min", TimeUtils.formatCallTime2Minute(context, 59, false));
        assertEquals("0 min", TimeUtils.formatCallTime2Minute(context, -3, false));
    }
}
