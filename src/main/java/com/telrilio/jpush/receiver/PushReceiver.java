/*
 * One receiver handles two broadcasts: the push SDK's message broadcast and its own ACTION_OPENED,
 * which the notification it shows fires when tapped. A push carrying is_check becomes a
 * TeacherCheckedEvent on EventBus plus a notification in the "push" channel. The tap path posts
 * TeacherCheckedPushEvent and opens MainActivity in a new task. Pushes without is_check, or with
 * extras that do not parse, are ignored.
 */
package com.telrilio.jpush.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telrilio.biz.event.TeacherCheckedEvent;
import com.telrilio.biz.event.TeacherCheckedPushEvent;
import com.telrilio.biz.event.TeacherCheckedResult;
import com.telrilio.biz.pojo.Teacher;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

/**
 * A review-result push (extras {"is_check": status}) posts TeacherCheckedEvent and shows a
 * notification; tapping it posts TeacherCheckedPushEvent and brings up MainActivity.
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * The action the notification's PendingIntent sends, addressed explicitly to this class, so
     * onReceive can tell a tap from a push.
     */
    public static final String ACTION_OPENED = "com.telrilio.jpush.TEACHER_CHECKED_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked first, because the tap intent carries no push extras and must not reach the JSON
        // parsing below.
        if (ACTION_OPENED.equals(intent.getAction())) {
            EventBus.getDefault().post(new TeacherCheckedPushEvent());
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        JSONObject extras;
        try {
            // String.valueOf turns a missing extra into the text "null", which does not parse as a
            // JSON object and lands in the catch.
            extras = new JSONObject(String.valueOf(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)));
        } catch (JSONException e) {
            return;
        }
        if (!extras.has("is_check")) {
            return;
        }
        // optInt reads a non-numeric value as 0 and compares it like any other; every value except
        // Teacher.CHECK_CHECKED counts as failed.
        boolean checked = extras.optInt("is_check") == Teacher.CHECK_CHECKED;
        EventBus.getDefault().post(new TeacherCheckedEvent(new TeacherCheckedResult(checked
                ? TeacherCheckedResult.CheckedResult.SUCCESS : TeacherCheckedResult.CheckedResult.FAILED)));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; creating an existing channel again changes
            // nothing, so this runs on every push.
            nm.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification.
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, new Intent(context, PushReceiver.class)
                .setAction(ACTION_OPENED), PendingIntent.FLAG_UPDATE_CURRENT);
        // Using app_name's resource id as the notification id makes each push replace the previous
        // notification instead of stacking.
        nm.notify(R.string.app_name, new NotificationCompat.Builder(context, "push").setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE))
                .setContentIntent(tap).setAutoCancel(true).build());
    }
}
