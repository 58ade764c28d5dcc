/*
 * Drives one MediaRecorder at a time, bound to the camera that MyCameraManager has open.
 * startRecord unlocks the camera and hands it to a new recorder; stopRecord stops and frees the
 * recorder and reports the file. The camera is locked again here only when starting fails; after a
 * normal stop, MyCameraManager.onStopRecord reconnects it.
 */
package com.bralavia.videorecord.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bralavia.videorecord.congif.Constants;
import com.bralavia.videorecord.utils.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 功能：录像管理。Records the camera's picture and the microphone into an .mp4 under
 * FileUtil.getStorageDir(context, Constants.VIDEO_DIR) and reports start and finish.
 */
public class MediaRecorderManager {

    private static final String TAG = "MediaRecorderManager";

    public interface MediaRecorderManagerCallback {
        void onRecordStart();

        void onRecordFinish(String filePath);
    }

    private final Context context;
    private final MediaRecorderManagerCallback callback;
    private MediaRecorder mediaRecorder;
    private String filePath;

    public MediaRecorderManager(Context context, MediaRecorderManagerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startRecord(MyCameraManager cameraManager, SurfaceHolder holder) {
        Camera camera = cameraManager.getCamera();
        // A non-null recorder means a recording is running, so a second start is ignored.
        if (camera == null || mediaRecorder != null) {
            return;
        }
        // The file name is the current time in milliseconds plus Constants.VIDEO_SUFFIX.
        File file = new File(FileUtil.getStorageDir(context, Constants.VIDEO_DIR),
                System.currentTimeMillis() + Constants.VIDEO_SUFFIX);
        filePath = file.getAbsolutePath();

        // The camera must be unlocked before setCamera so that the recorder can use it.
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);
        // MediaRecorder fixes this order: sources first, then the output format, then the
        // encoders, bit rate and output file, and only then prepare and start.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 1024 * 1024 = 1,048,576 bits per second.
        mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setOrientationHint(cameraManager.getDisplayOrientation());
        mediaRecorder.setOutputFile(filePath);
        if (holder != null) {
            mediaRecorder.setPreviewDisplay(holder.getSurface());
        }
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed", e);
            // On failure the recorder is freed and the camera is locked back to this process;
            // onRecordStart is never called.
            release();
            camera.lock();
            return;
        }
        callback.onRecordStart();
    }

    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped too early: the file holds no data
            Log.e(TAG, "stop record failed", e);
        }
        release();
        // The path is reported even after a failed stop.
        callback.onRecordFinish(filePath);
    }

    public void release() {
        if (mediaRecorder != null) {
            // Calls reset before release; clearing the field lets startRecord run again.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
