/*
 * Shows the camera preview on a surface, passes the surface lifecycle to the camera manager, and
 * turns touches into zoom steps and tap-to-focus. A focus helper is built for the surface size
 * once the surface reports one, and only then is the touch listener installed, so touches before
 * the first size change are not handled. Every touch hides the focus marker and cancels any
 * pending focus; two or more pointers feed pinch zoom and a single pointer feeds tap detection.
 * The helper reports the focus area through a callback that centres the marker on the overlay
 * view.
 */
package com.bralavia.videorecord.camera.view;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bralavia.videorecord.camera.CameraFocusHelper;
import com.bralavia.videorecord.camera.MyCameraManager;

import java.math.BigDecimal;

/**
 * 功能：相机预览
 */
public class CameraPreview extends SurfaceView {

    private MyCameraManager cameraManager;
    private CameraFocusRectView focusRectView;
    private CameraFocusHelper focusHelper;

    public CameraPreview(Activity activity, MyCameraManager cameraManager, CameraFocusRectView focusRectView) {
        super(activity);
        this.cameraManager = cameraManager;
        this.focusRectView = focusRectView;

        setupSurfaceCallback();
    }

    private void setupSurfaceCallback() {
        SurfaceHolder holder = this.getHolder();
        if (holder != null) {
            holder.addCallback(new MySurfaceHolderCallback());
            // Keeps the display awake while this surface is shown.
            holder.setKeepScreenOn(true);
        }
    }

    private class MySurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            cameraManager.onSurfaceCreated(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A size change without a backing surface is ignored.
            if (holder.getSurface() == null) {
                return;
            }

            Log.d("WQF surfaceChanged", "width = " + width + "; height = " + height);
            // Rebuilt on every size change, so the helper maps taps using the current width and
            // height.
            focusHelper = new CameraFocusHelper(cameraManager, width, height, new MyCameraFocusHelperCallback());
            cameraManager.onSurfaceChanged(holder);
            // Each size change installs a fresh listener with new detectors, which replaces the
            // previous one.
            setOnTouchListener(new MyTouchListener());
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            cameraManager.onSurfaceDestroyed();
        }
    }

    private class MyTouchListener implements View.OnTouchListener {

        private ScaleGestureDetector scaleDetector;
        private GestureDetector gestureDetector;

        public MyTouchListener() {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            gestureDetector = new GestureDetector(getContext(), new TapListener());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            focusRectView.hideFocus();

            if (focusHelper != null) {
                focusHelper.cancelFocus();
            }

            // Two or more pointers go only to the scale detector, so a pinch never triggers
            // tap-to-focus.
            if (event.getPointerCount() > 1) {
                scaleDetector.onTouchEvent(event);
            } else {
                if (!cameraManager.canFocus()) {
                    // The event is still consumed when focus is unavailable, so a tap then does
                    // nothing.
                    return true;
                }

                gestureDetector.onTouchEvent(event);
            }

            return true;
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            private static final int SCALE_DECIMALS = 3;
            /**
             * The last rounded factor acted on; it starts at 0 and carries over between gestures
             * for this listener.
             */
            private float lastScale;

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(detector.getScaleFactor());
                return true;
            }

            private void applyScale(float scale) {
                BigDecimal scaleBD = BigDecimal.valueOf(scale);
                // Rounding to three places makes tiny ratios count as no change: 1.0004 becomes
                // 1.000 and is ignored, while 1.0126 becomes 1.013 and zooms in one step. Each
                // event moves one step whatever its size, and a factor equal to the previous one
                // is skipped.
                scale = scaleBD.setScale(SCALE_DECIMALS, BigDecimal.ROUND_HALF_UP).floatValue();
                boolean available = Float.compare(scale, 1f) != 0;
                available = available && Float.compare(scale, lastScale) != 0;

                if (available) {
                    if (scale > 1) {
                        cameraManager.zoomIn();
                    }

                    if (scale < 1) {
                        cameraManager.zoomOut();
                    }

                    lastScale = scale;
                }
            }

        }

        private class TapListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (focusHelper != null) {
                    focusHelper.focusOn(e.getX(), e.getY());
                }

                return true;
            }
        }
    }

    private class MyCameraFocusHelperCallback implements CameraFocusHelper.Callback {
        @Override
        public void onFocusRect(Rect rect) {
            if (rect != null) {
                int w = rect.right - rect.left;

                Log.d("WQF drawFocusFrame", "rect.right = " + rect.right + "; rect.left = " + rect.left  + "; rect.top = " + rect.top);
                // The vertical centre is also worked out from the width, matching the square
                // marker: left 100, top 200 and right 180 give w = 80 and a centre of (140, 240).
                focusRectView.showFocus(rect.left + w/2, rect.top + w/2, w);
            }
        }
    }

}
