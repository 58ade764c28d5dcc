/*
 * Draws a focus marker bitmap centred on a given point and moves it through three looks: full
 * opacity while focusing, dimmed once focused, then nothing. showFocus stores the centre and size
 * and asks for a redraw. draw paints according to the current state, and each full-opacity paint
 * restarts a two-second countdown whose callbacks first dim the marker and then clear it. The
 * state, centre and half-size are shared between the public calls, the draw pass and the timer
 * callbacks.
 */
package com.bralavia.videorecord.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bralavia.videorecord.R;

public class CameraFocusRectView extends View {

    private static final String TAG = "WQF";

    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSED = 2;

    private int state = STATE_IDLE;

    private int focusX = 0;
    private int focusY = 0;

    private Bitmap icon = null;
    /**
     * Default half-width, replaced at load from the icon size and again on every showFocus call.
     */
    private int halfSize = 50;//focusing 矩形框的半宽

    /**
     * Created on first use and then reused; it is cancelled before each restart, so this one timer
     * runs only one countdown at a time.
     */
    private CountDownTimer hideTimer = null;

    public CameraFocusRectView(Context context) {
        super(context);
        init();
    }

    public CameraFocusRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraFocusRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        loadIcon();
    }

    private void loadIcon() {
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_focus_rect);
        // Averages width and height and takes three eighths, that is (w + h) * 3 / 16, so a 100 x
        // 100 icon gives 600 / 16 = 37 after integer division.
        halfSize = (icon.getWidth() + icon.getHeight()) * 3/(2*8);
        Log.d(TAG, "mIcon.getWidth() = " + icon.getWidth() + "; mIcon.getHeight() = " + icon.getHeight());
    }

    public void showFocus(int x, int y, int w){
        cancelHideTimer();

        // The marker is drawn as a square of side w around (x, y), so w = 80 gives a half-size of
        // 40.
        halfSize = w/2;
        this.focusX = x;
        this.focusY = y;
        this.state = STATE_FOCUSING;

        invalidate();
    }

    public void hideFocus(){
        this.state = STATE_IDLE;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        switch (state) {
            case STATE_FOCUSING: {
                drawFocusing(canvas, focusX, focusY);
            } break;
            case STATE_FOCUSED : {
                drawFocused(canvas, focusX, focusY);
            } break;
            default: {

            } break;
        }

        // The marker is painted before super.draw, so anything the base view draws lands on top of
        // it.
        super.draw(canvas);
    }

    private void drawFocusing(Canvas canvas, int x, int y) {
        Log.d(TAG, "x = " + x + "; y = " + y);

        Paint paint = new Paint();
        canvas.drawBitmap(icon, null, new Rect(x-halfSize, y-halfSize, x+halfSize, y+halfSize), paint);

        // Every paint in the focusing state restarts the countdown, so redraws before the dim step
        // push the dim and clear steps back.
        startHideTimer();
    }

    private void drawFocused(Canvas canvas, int x, int y) {
        Paint paint = new Paint();
        // An alpha of 50 out of 255 leaves the focused marker faint.
        paint.setAlpha(50);
        canvas.drawBitmap(icon, null, new Rect(x-halfSize, y-halfSize, x+halfSize, y+halfSize), paint);
    }

    private void markFocused() {
        state = STATE_FOCUSED;
        invalidate();
    }

    private void clearFocusFrame() {
        state = STATE_IDLE;
        invalidate();
    }

    private void startHideTimer() {
        cancelHideTimer();

        int duration = 2000;
        if (this.hideTimer == null) {
            this.hideTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "onTick = " + millisUntilFinished);

                    // Whole seconds left, truncated: any remaining time from 1000 to 1999 ms gives
                    // 1 and switches the marker to dimmed.
                    int leftSecond = (int)(millisUntilFinished/1000);
                    if (leftSecond == 1) {
                        markFocused();
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the cycle after the full two seconds by returning to idle.
                    clearFocusFrame();
                }
            };
        }

        this.hideTimer.start();
    }

    private void cancelHideTimer() {
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
        }
    }

}
