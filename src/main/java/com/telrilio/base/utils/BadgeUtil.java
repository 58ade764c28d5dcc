/*
 * Sets the number on the launcher icon by broadcasting the update action. The extras carry the
 * count, this package and the launch activity's class, and any launcher that handles the action
 * reads them.
 */
package com.telrilio.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** The launcher icon badge, through the BADGE_COUNT_UPDATE broadcast launchers listen to. */
public class BadgeUtil {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count) {
        // The launch intent is null when the package declares no launcher activity, so the
        // class-name extra is then left out.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped, so setBadgeCount(ctx, -3) sends 0, the same as
        // resetBadgeCount.
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launcher != null) {
            intent.putExtra("badge_count_class_name", launcher.getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static void resetBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }
}
