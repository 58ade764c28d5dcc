/*
 * A started, unbound service that runs two timers. One is a repeating wakeup alarm broadcasting to
 * AlarmReceiver; the other is a main-thread Handler loop sending the heartbeat through
 * SocketHelper. onStartCommand re-arms both and onDestroy cancels both and releases the socket.
 * IshowUtil stops this service when it clears the session.
 */
package com.telrilio.videochat.teacher.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.telrilio.biz.socket.SocketHelper;
import com.telrilio.videochat.teacher.broadcast.AlarmReceiver;

/**
 * Runs while the teacher is online: a repeating alarm wakes AlarmReceiver, which keeps the call
 * client connected (refresh or a fresh login), and a heartbeat "#1b" goes to the call-status
 * socket at once and every 60 s.
 */
public class HeartService extends Service {

    /** The same 60 s as the in-call heartbeat and AlarmReceiver's wake lock. */
    private static final long INTERVAL_MS = 60 * 1000;

    private final SocketHelper socketHelper = new SocketHelper();
    private final Handler handler = new Handler();
    /**
     * Each run sends once and re-posts itself, so a single run() starts a loop that lasts until
     * removeCallbacks.
     */
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            socketHelper.send("#1b");
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public HeartService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // First alarm one interval from now, then every interval. Elapsed time ignores wall-clock
        // changes and wakes the device. The same PendingIntent replaces any earlier alarm, so
        // repeated starts do not stack.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVAL_MS, INTERVAL_MS, alarmIntent());
        // Dropping the pending heartbeat before running prevents a second loop when onStartCommand
        // is called again.
        handler.removeCallbacks(heartbeat);
        heartbeat.run();
        // The system recreates the service after killing it and calls onStartCommand again,
        // re-arming both timers.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(alarmIntent());
        handler.removeCallbacks(heartbeat);
        socketHelper.release();
        super.onDestroy();
    }

    private PendingIntent alarmIntent() {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
                0);
    }
}
