/*
 * Runs a countdown on a main-thread Handler. Each step passes the image for the seconds left to
 * onCountDown, waits one second and steps again, and at zero it calls onFinish.
 */
package com.bralavia.videorecord.camera;

import android.os.Handler;
import android.os.Looper;

import com.bralavia.videorecord.R;

/**
 * 功能：录像倒计时。Hands the digit for each remaining second to onCountDown, then calls onFinish.
 */
public class CameraCountDownManager {

    /**
     * DIGITS[n - 1] is the image shown with n seconds left, so the array length caps how long a
     * countdown can be.
     */
    private static final int[] DIGITS = {
            R.drawable.ic_countdown_1, R.drawable.ic_countdown_2, R.drawable.ic_countdown_3,
            R.drawable.ic_countdown_4, R.drawable.ic_countdown_5, R.drawable.ic_countdown_6,
            R.drawable.ic_countdown_7, R.drawable.ic_countdown_8, R.drawable.ic_countdown_9,
            R.drawable.ic_countdown_10};

    public interface CameraCountDownCallback {
        void onCountDown(int resId);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Counts down from seconds (1 to 10), one step a second.
     */
    public void start(int seconds, CameraCountDownCallback callback) {
        handler.removeCallbacksAndMessages(null);
        // Clearing the Handler first replaces any countdown already running. For example,
        // start(15) shows DIGITS[9] first, while 0 or less calls onFinish at once.
        step(Math.min(seconds, DIGITS.length), callback);
    }

    /**
     * Drops a running countdown; onFinish is not called.
     */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    private void step(final int left, final CameraCountDownCallback callback) {
        if (left <= 0) {
            callback.onFinish();
            return;
        }
        callback.onCountDown(DIGITS[left - 1]);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                step(left - 1, callback);
            }
        }, 1000);
    }
}
