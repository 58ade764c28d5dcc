/*
 * Stores strings and ints as key/value pairs in one private preferences file, read and written
 * through the application context.
 */
package com.telrilio.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences helper: a single SharedPreferences file. */
public class PreferencesUtils {

    public static final String FILE = "telrilio_prefs";

    private static SharedPreferences prefs(Context context) {
        // Using the application context means the file is the same whatever context the caller
        // passes, and no activity is held by the lookup.
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get straight after a put sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Returns null when the key is absent. */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** Returns -1 when the key is absent. */
    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from an absent key.
        return prefs(context).getInt(key, -1);
    }

    /**
     * Removing an absent key changes nothing.
     */
    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
