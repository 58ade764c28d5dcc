/*
 * Owns one android.hardware.Camera at a time, chosen by cameraId, and keeps the SurfaceHolder that
 * the preview view reports through the three surface callbacks. The camera opens lazily in
 * isCameraAvailable, so getCamera may return null until that has succeeded. Flash, zoom and focus
 * checks read and write the camera's Parameters and do nothing while no camera is open. Recording
 * borrows the same camera through MediaRecorderManager and gives it back through onStopRecord.
 */
package com.bralavia.videorecord.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 功能：相机管理。Opens the chosen camera (back first), runs its preview on the surface the preview
 * view hands over, and serves flash, zoom and focus to the screen.
 */
public class MyCameraManager {

    private static final String TAG = "MyCameraManager";

    private final Activity activity;
    private Camera camera;
    /**
     * Holds CAMERA_FACING_BACK or CAMERA_FACING_FRONT and is passed as the camera id to
     * Camera.open and getCameraInfo; switchCamera flips it.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder holder;

    public MyCameraManager(Activity activity) {
        this.activity = activity;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Opens the camera if it is not open yet; false when the device has none or it is in use.
     */
    public boolean isCameraAvailable() {
        if (camera == null) {
            try {
                // An open failure leaves camera null, so the next call tries again.
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                Log.e(TAG, "open camera failed", e);
                camera = null;
            }
        }
        return camera != null;
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (isCameraAvailable()) {
            startPreview();
        }
    }

    public void onSurfaceChanged(SurfaceHolder holder) {
        this.holder = holder;
        if (camera == null) {
            return;
        }
        // The preview is stopped before restarting so that the new surface and the current
        // rotation are applied.
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
            // the preview was not running
        }
        startPreview();
    }

    public void onSurfaceDestroyed() {
        holder = null;
        if (camera != null) {
            // The camera stays open after the surface goes away; only releaseCamera closes it.
            camera.stopPreview();
        }
    }

    private void startPreview() {
        try {
            // An IOException from setPreviewDisplay is only logged and the preview stays off;
            // other camera errors are not caught here.
            camera.setDisplayOrientation(getDisplayOrientation());
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    /**
     * The preview rotation that shows the picture upright for the current display rotation.
     */
    public int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the angle is negated. For example, orientation 270 at
            // display rotation 90 gives (360 - 0) % 360 = 0.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For example, a back camera with orientation 90 at display rotation 90 gives (90 - 90 +
        // 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Closes the open camera and opens the other one on the same surface.
     */
    public void switchCamera(SurfaceHolder holder) {
        // The open camera is released before the id flips. With a null holder the new camera opens
        // but shows no preview.
        releaseCamera();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        this.holder = holder;
        if (isCameraAvailable() && holder != null) {
            startPreview();
        }
    }

    public void turnOnFlash() {
        // Torch mode keeps the light on steadily; setFlashMode silently skips modes the camera
        // does not list.
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public boolean canFocus() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        // True only when the camera takes at least one focus area and supports auto mode, which is
        // what CameraFocusHelper.focusOn sets.
        return parameters.getMaxNumFocusAreas() > 0 && modes != null
                && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public void zoomIn() {
        zoomBy(1);
    }

    public void zoomOut() {
        zoomBy(-1);
    }

    private void zoomBy(int step) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Clamped to 0..getMaxZoom(), so at the maximum zoomIn just sets the same value again.
        int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    /**
     * After a recording the recorder has given the camera back: lock it again and go on previewing.
     */
    public void onStopRecord() {
        if (camera == null) {
            return;
        }
        try {
            // reconnect locks the camera to this process again after MediaRecorder has used it;
            // turnOffFlash then leaves the torch off.
            camera.reconnect();
        } catch (IOException e) {
            Log.e(TAG, "reconnect failed", e);
        }
        turnOffFlash();
    }

    public void releaseCamera() {
        if (camera != null) {
            // Clearing the field makes the next isCameraAvailable open the camera anew.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
