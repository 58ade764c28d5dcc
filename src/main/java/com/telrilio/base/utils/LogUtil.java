/*
 * Debug and error logging that goes to android.util.Log only when Constants.LOG_ENABEL is true.
 * The one-argument calls use the shared TAG.
 */
package com.telrilio.base.utils;

import android.util.Log;

import com.telrilio.base.Constants;

/** Logging that prints only while Constants.LOG_ENABEL is on. */
public class LogUtil {

    public static final String TAG = "telrilio";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (Constants.LOG_ENABEL) {
            // String.valueOf turns a null msg into the text "null", so a null message still logs
            // instead of reaching Log as null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (Constants.LOG_ENABEL) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
