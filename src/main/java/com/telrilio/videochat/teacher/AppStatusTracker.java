/*
 * Counts activities that are started but not yet stopped, using the Application's activity
 * lifecycle callbacks. A resumed flag is set on any resume and cleared only when that count falls
 * back to zero. The int state is separate: only setState changes it, and no callback touches it.
 * Callers must run init before getInstance, because getInstance returns null until then.
 */
package com.telrilio.videochat.teacher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telrilio.base.utils.LogUtil;

/**
 *  app状态跟踪
 */

public class AppStatusTracker implements Application.ActivityLifecycleCallbacks
{
    /**
     * Stays null until init runs; calling init again replaces it with a newly registered tracker.
     */
    private static AppStatusTracker instance;
    /**
     * Starts at 0 and is never derived from lifecycle events.
     */
    private int state = 0;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped; for example, A started (1), B
     * started (2), A stopped (1) keeps the app counted as visible.
     */
    private int startedCount;
    private boolean resumed;

    private AppStatusTracker(Application application)
    {
        application.registerActivityLifecycleCallbacks(this);
    }

    public static void init(Application application)
    {
        instance = new AppStatusTracker(application);
    }

    public static AppStatusTracker getInstance()
    {
        return instance;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        LogUtil.d(activity.toString() + "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        LogUtil.d(activity.toString() + "onActivityStarted");
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        LogUtil.d(activity.toString() + "onActivityResumed");
        // Pausing does not clear this; only the last stop in onActivityStopped resets it.
        resumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        LogUtil.d(activity.toString() + "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        LogUtil.d(activity.toString() + "onActivityStopped");
        startedCount--;
        // no started activity left: the app went to the background
        if (startedCount == 0)
        {
            resumed = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        LogUtil.d(activity.toString() + "onActivitySaveInstanceState");

    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        LogUtil.d(activity.toString() + "onActivityDestroyed");
    }
}
