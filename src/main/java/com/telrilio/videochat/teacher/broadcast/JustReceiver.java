/*
 * Turns the MtcLogoutedNotification broadcast into a LogoutEvent on the default EventBus, so
 * subscribers there learn of the logout. A broadcast with any other action is only logged.
 */
package com.telrilio.videochat.teacher.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrilio.base.utils.LogUtil;
import com.telrilio.videochat.teacher.event.LogoutEvent;

import de.greenrobot.event.EventBus;

public class JustReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d( "JustReceiver onReceive ");
        if(intent.getAction().equals("MtcLogoutedNotification")){
            LogUtil.d(  "JustReceiver onReceive:intent="+intent);
            LogoutEvent logoutEvent = new LogoutEvent();
            EventBus.getDefault().post(logoutEvent);
        }
    }

}
