/*
 * Reports the elapsed recording time through a Runnable that reposts itself on a main-thread
 * Handler every 100 ms while running is set. The first report comes 100 ms after start, and stop
 * removes the pending one.
 */
package com.bralavia.videorecord.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * 功能：录像计时。Reports the time recorded so far every TICK_MS until stopped.
 */
public class CameraTimer {

    private static final int TICK_MS = 100;

    public interface CameraTimerCallback {
        void onTick(int millis, boolean running);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraTimerCallback callback;
    private long startTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Elapsed time is measured with uptimeMillis from the start call, and running is
                // always true here.
                callback.onTick((int) (SystemClock.uptimeMillis() - startTime), true);
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public void start(CameraTimerCallback callback) {
        this.callback = callback;
        startTime = SystemClock.uptimeMillis();
        running = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Hours, minutes and seconds of the given milliseconds, as 00:00:00.
     */
    public static String formatTime(int millis) {
        int seconds = millis / 1000;
        // For example, 3,725,000 ms is 3725 s: 3725 / 3600 = 1 h, 3725 / 60 % 60 = 2 min and 3725
        // % 60 = 5 s, giving 01:02:05.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
