/*
 * Builds on AppContext's onCreate by starting the call client through MtcCallDelegate.init. For
 * the whole life of the process it then listens for the logout broadcast, and each broadcast runs
 * doReLoginNoCyvabex, which subclasses may extend.
 */
package com.cyvabex.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.telrilio.base.AppContext;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The app's base Application: starts the call client, knows whether this is the student or the
 * teacher app and which screen shows a chat, and re-logs in when the call server logs the client
 * out ("MtcLogoutedNotification"): the call client is already out then, so doReLoginNoCyvabex.
 */
public abstract class JApplication extends AppContext {

    /**
     * False until setIsStudent is called; nothing in this class sets it.
     */
    private boolean isStudent;

    @Override
    public void onCreate() {
        // AppContext runs first, so its application Context is stored before the call client
        // starts.
        super.onCreate();
        MtcCallDelegate.init(this);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                doReLoginNoCyvabex();
            }
        }, new IntentFilter("MtcLogoutedNotification"));
    }

    public void setIsStudent(boolean isStudent) {
        this.isStudent = isStudent;
    }

    public boolean isStudent() {
        return isStudent;
    }

    /** The screen a chat notification opens. */
    public abstract Class<?> getChatActivity();

    /** The session is lost: log in again, the call client included. */
    protected abstract void doReLogin();

    /** The session is lost while the call client is already logged out: ends the IM session. */
    protected void doReLoginNoCyvabex() {
        // Only the IM session ends here; doReLogin is not called.
        JMessageClient.logout();
    }
}
