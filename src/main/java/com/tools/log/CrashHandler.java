/*
 * Installs one shared handler as the process-wide default for uncaught exceptions. getInstance
 * creates the single CrashHandler lazily under a lock, and init stores the application context and
 * restart settings before registering it. On a crash, uncaughtException logs the throwable, arms a
 * one-shot alarm for restartActivity when restart is on and an activity was given, then kills the
 * process. If init never ran, restart keeps its default of false, so only the log and the kill
 * happen.
 */
package com.tools.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * The uncaught-exception handler: logs the crash, then (when restart is on) schedules the given
 * activity to start again after the delay and ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context context;
    private boolean restart;
    private long delayMs;
    private Class<?> restartActivity;

    protected CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context, boolean restart, long delayMs, Class<?> restartActivity) {
        // The application context is kept instead of the passed one, because this singleton lives
        // for the whole process.
        this.context = context.getApplicationContext();
        this.restart = restart;
        this.delayMs = delayMs;
        this.restartActivity = restartActivity;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e(TAG, "Uncaught exception in thread " + thread.getName(), e);
        if (restart && restartActivity != null) {
            scheduleRestart();
        }
        killProcess();
    }

    private void scheduleRestart() {
        Intent intent = new Intent(context, restartActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, flags);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME measures time since boot and is the non-wakeup type, so the restart
        // fires delayMs after the crash or at the next wake after that.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMs, pending);
    }

    /** Ends the process. */
    protected void killProcess() {
        Process.killProcess(Process.myPid());
        System.exit(10);
    }
}
