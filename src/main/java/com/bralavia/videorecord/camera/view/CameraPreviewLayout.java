/*
 * Hosts the camera preview and its focus marker in one frame. attachPreview clears any earlier
 * children, creates the marker view and a preview wired to it, and adds the preview first so the
 * marker is drawn over it. The context must be an Activity for the cast to succeed, and
 * getCameraPreview returns null until attachPreview has run.
 */
package com.bralavia.videorecord.camera.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bralavia.videorecord.camera.MyCameraManager;

public class CameraPreviewLayout extends FrameLayout {

    private CameraPreview cameraPreview;

    public CameraPreviewLayout(Context context) {
        super(context);
    }

    public CameraPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachPreview(MyCameraManager cameraManager) {
        removeAllViews();

        CameraFocusRectView focusRectView = new CameraFocusRectView(getContext());
        cameraPreview = new CameraPreview((Activity)getContext(), cameraManager, focusRectView);

        addView(cameraPreview);
        addView(focusRectView);
    }

    public CameraPreview getCameraPreview() {
        return cameraPreview;
    }

}
