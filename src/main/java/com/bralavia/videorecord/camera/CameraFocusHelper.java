/*
 * Takes width and height as the preview view's size, fixed at construction; a zero size or no open
 * camera makes focusOn do nothing. The square reaches the callback before any camera call, so the
 * frame is drawn even when focusing then fails. Camera errors are only logged.
 */
package com.bralavia.videorecord.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;

/**
 * 功能：点击对焦。Maps a tap on the preview to a camera focus area (-1000..1000 on both axes),
 * starts auto focus there and reports the tapped square in view coordinates for the focus frame.
 */
public class CameraFocusHelper {

    private static final String TAG = "CameraFocusHelper";
    private static final int FOCUS_AREA_SIZE = 200;

    public interface Callback {
        void onFocusRect(Rect rect);
    }

    private final MyCameraManager cameraManager;
    private final int width;
    private final int height;
    private final Callback callback;

    public CameraFocusHelper(MyCameraManager cameraManager, int width, int height, Callback callback) {
        this.cameraManager = cameraManager;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    public void focusOn(float x, float y) {
        Camera camera = cameraManager.getCamera();
        if (camera == null || width <= 0 || height <= 0) {
            return;
        }
        // The square's side is 200 pixels, or the view's shorter side when that is smaller, and
        // clamping keeps it wholly inside the view. For example, a tap at x = 50 on a wide view
        // gives left = 0 and right = 200.
        int half = Math.min(FOCUS_AREA_SIZE, Math.min(width, height)) / 2;
        int left = clamp((int) x - half, 0, width - 2 * half);
        int top = clamp((int) y - half, 0, height - 2 * half);
        Rect viewRect = new Rect(left, top, left + 2 * half, top + 2 * half);
        callback.onFocusRect(viewRect);

        Rect area = new Rect(toCamera(viewRect.left, width), toCamera(viewRect.top, height),
                toCamera(viewRect.right, width), toCamera(viewRect.bottom, height));
        try {
            // A running focus is cancelled before the parameters change; weight 1000 is the
            // highest a Camera.Area can take.
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed", e);
        }
    }

    public void cancelFocus() {
        Camera camera = cameraManager.getCamera();
        if (camera != null) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Log.e(TAG, "cancel focus failed", e);
            }
        }
    }

    private static int toCamera(int value, int size) {
        // Maps 0..size linearly onto -1000..1000. For example, with size 1000, value 400 becomes
        // 400 * 2000 / 1000 - 1000 = -200.
        return value * 2000 / size - 1000;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
