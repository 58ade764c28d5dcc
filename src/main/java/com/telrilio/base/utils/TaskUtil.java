/*
 * Finds the class name of the activity on top of the first running task and compares it with a
 * given name. Both methods fall back to an empty result rather than failing.
 */
package com.telrilio.base.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class TaskUtil {

    /** The class name of the activity on top of this app's task, or "" if unknown. */
    @SuppressWarnings("deprecation")
    public static String getTopAppActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent. From Android 5.0 the platform returns only
        // the caller's own tasks here.
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return "";
        }
        ComponentName top = tasks.get(0).topActivity;
        return top == null ? "" : top.getClassName();
    }

    /** True when the top activity's class name equals className. */
    public static boolean isActivityForeground(Context context, String className) {
        // A null className is false at once, and "" never matches either, because the test is
        // className.equals and a null name is ruled out first.
        return className != null && className.equals(getTopAppActivity(context));
    }
}
