/*
 * Installs a CrashHandler with a 1000 ms restart delay under Robolectric, passes it an exception
 * directly, and checks the whole crash path. The exception must be logged under CrashHandler.TAG
 * and killProcess must run. An alarm must be set 1000 ms ahead, and firing it must start the given
 * activity in a new task. killProcess is overridden so the test JVM survives, and the previous
 * default handler is put back after each test.
 */
package com.tools.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    /**
     * Read when JUnit builds the test instance, before init replaces the default handler, so
     * restoreHandler can put back whatever was installed before this test.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private boolean killed;

    @After
    public void restoreHandler() {
        // Without this, the CrashHandler installed by init stays the JVM-wide default and would
        // catch uncaught exceptions thrown in later tests.
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void crashIsLoggedThenTheActivityRestartsAfterTheDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // The override only sets killed, so the crash path runs to its end without ending the test
        // process; the assertion on killed proves that step was reached.
        CrashHandler handler = new CrashHandler() {
            @Override
            protected void killProcess() {
                killed = true;
            }
        };
        handler.init(app, true, 1000L, Activity.class);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == handler);

        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CrashHandler.TAG)) {
            // Any entry under the tag whose throwable carries the message boom counts; the OR
            // keeps the match once one entry has it.
            logged |= item.throwable != null && "boom".equals(item.throwable.getMessage());
        }
        assertTrue("the crash is logged", logged);
        assertTrue("the process ends", killed);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("a restart is scheduled", alarm);
        // Robolectric's clock does not advance by itself, so elapsedRealtime still reads what the
        // handler saw; the trigger must be exactly that plus the 1000 ms given to init.
        assertEquals(SystemClock.elapsedRealtime() + 1000L, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        // The restart is started outside an activity context, which needs FLAG_ACTIVITY_NEW_TASK,
        // so the test demands that flag on the intent.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
