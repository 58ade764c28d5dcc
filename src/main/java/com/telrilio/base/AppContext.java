/*
 * Stores the application Context in a static field during onCreate so that getAppContext can hand
 * it out; it returns null before onCreate has run.
 */
package com.telrilio.base;

import android.app.Application;
import android.content.Context;

/** The base Application: holds the app-wide Context for classes that take none. */
public class AppContext extends Application {

    /** Unread messages that are not JMessage messages, added to the Messages badge. */
    public static int custom_msg_num;

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
