/*
 * A press-to-record camera view. record() stops any earlier session and opens the default camera.
 * It starts the preview on the inner SurfaceView and hands the camera to a MediaRecorder that
 * writes H.264 video and AAC audio into a new temp file. A main-looper Handler posts tick once a
 * second until MAX_SECONDS. stop() releases everything, and also serves as the cleanup after a
 * failed start. Callers read getRecordFile() and getTimeCount() once recording ends.
 */
package com.telrilio.videochat.teacher.util;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

/**
 * Press-to-record camera view: a preview surface and a MediaRecorder writing an .mp4. The camera
 * is opened only by record(), so a view that is only laid out holds no camera. Recording stops by
 * itself after MAX_SECONDS and then tells its listener.
 */
public class MovieRecorderView extends LinearLayout {

    private static final String TAG = "MovieRecorderView";
    private static final int MAX_SECONDS = 20;

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private final SurfaceView surfaceView;
    /**
     * Bound to the main looper, so ticks and the finish callback run on the UI thread whichever
     * thread built the view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    /**
     * Reset only after a successful start, so a failed record() leaves the previous count.
     */
    private int timeCount;
    private OnRecordFinishListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            // The first tick comes 1 s after start; the 20th, at about 20 s, reaches MAX_SECONDS.
            // The listener fires only on this path, not when a caller calls stop().
            if (timeCount >= MAX_SECONDS) {
                stop();
                if (listener != null) {
                    listener.onRecordFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovieRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void record(OnRecordFinishListener listener) {
        this.listener = listener;
        // Releases any camera and recorder from an earlier call first, since opening the camera
        // while this view still holds it fails.
        stop();
        try {
            camera = Camera.open();
            // Rotates the preview for portrait; setOrientationHint(90) below tags the file to
            // match.
            camera.setDisplayOrientation(90);
            SurfaceHolder holder = surfaceView.getHolder();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Unlocking after the preview starts and before setCamera lets MediaRecorder use the
            // camera; stop() locks it again.
            camera.unlock();
            // Prefers the external cache and falls back to the internal one when that is
            // unavailable.
            File dir = new File(getContext().getExternalCacheDir() != null
                    ? getContext().getExternalCacheDir() : getContext().getCacheDir(), "video");
            dir.mkdirs();
            // Each run gets a new unique file; earlier recordings are not deleted here.
            recordFile = File.createTempFile("recording", ".mp4", dir);
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setPreviewDisplay(holder.getSurface());
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record failed", e);
            stop();
            return;
        }
        timeCount = 0;
        handler.postDelayed(tick, 1000);
    }

    /**
     * Seconds recorded so far.
     */
    public int getTimeCount() {
        return timeCount;
    }

    /**
     * The file of the current or last recording, null before the first one.
     */
    public File getRecordFile() {
        return recordFile;
    }

    /**
     * Stops the recorder and the counter and releases the camera; safe when not recording.
     */
    public void stop() {
        // The tick is cancelled first, so a queued tick cannot finish the recording after this
        // call.
        handler.removeCallbacks(tick);
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when almost nothing was recorded; catching it lets
                // release still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop failed", e);
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            // Takes the camera back from the recorder before stopping the preview and releasing
            // it.
            camera.lock();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
