package com.cyvabex.cloud.juspush;

import android.content.Context;
import android.os.PowerManager;

/** Stand-in for the video-call SDK's wake lock helper: a partial wake lock with a timeout. */
public class MtcWakeLock {

    public static void acquire(Context context, int timeoutMs) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "mtc:wake").acquire(timeoutMs);
    }
}
