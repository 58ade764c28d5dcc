/*
 * Bridges IM SDK events into the app. Registering with JMessageClient in the constructor has the
 * SDK call the onEvent overloads by argument type. Every incoming message becomes a
 * MessageNoticeEvent on EventBus. A notification tap starts the chat activity the application
 * object names, titled the same way the Messages tab titles the row.
 */
package com.telrilio.imchat.jm;

import android.content.Context;
import android.content.Intent;

import com.cyvabex.cloud.JApplication;
import com.telrilio.biz.event.MessageNoticeEvent;
import com.telrilio.imchat.adapter.ConversationListAdapter;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.UserInfo;
import de.greenrobot.event.EventBus;

/**
 * Opens the app's chat screen with the other party when an IM notification is tapped, and has the
 * unread badges recounted (MessageNoticeEvent) when a message arrives while the app is logged in.
 */
public class NotificationClickEventReceiver {

    private final Context context;

    /** Registers itself for the IM events. */
    public NotificationClickEventReceiver(Context context) {
        this.context = context;
        // Registration happens as soon as the object is built, so events can arrive before the
        // constructor's caller continues.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(MessageEvent event) {
        // Posted for every incoming message, whatever its conversation; receivers recount the
        // badges.
        EventBus.getDefault().post(new MessageNoticeEvent());
    }

    public void onEvent(NotificationClickEvent event) {
        // The cast requires a single chat, whose target is a UserInfo.
        UserInfo target = (UserInfo) event.getMessage().getTargetInfo();
        // The application context must be a JApplication; the chat activity class comes from it,
        // not from a fixed class.
        Class<?> chat = ((JApplication) context.getApplicationContext()).getChatActivity();
        // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a non-activity context; the
        // extras are the keys ChatPageTeacherActivity1 reads.
        context.startActivity(new Intent(context, chat)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("conv_title", ConversationListAdapter.getTitle(context, target))
                .putExtra("targetId", target.getUserName())
                .putExtra("targetAppKey", target.getAppKey()));
    }
}
