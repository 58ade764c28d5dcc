/*
 * Records a video clip from the camera preview and hands the resulting file back to the caller as
 * the activity result. Clicks on the head tools cycle flash, countdown and camera facing. A click
 * on the record button either starts the recorder at once or first runs a countdown whose finish
 * starts it. The recorder's start callback marks recording as started and starts the timer, whose
 * ticks update the elapsed time, re-enable the button and stop recording at two minutes. When the
 * recorder finishes, the file path and its duration are returned with RESULT_OK and the activity
 * closes; pausing cancels everything and releases recorder and camera.
 */
package com.bralavia.videorecord.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavia.videorecord.R;
import com.bralavia.videorecord.camera.CameraCountDownManager;
import com.bralavia.videorecord.camera.CameraTimer;
import com.bralavia.videorecord.camera.MediaRecorderManager;
import com.bralavia.videorecord.camera.MyCameraManager;
import com.bralavia.videorecord.camera.view.CameraPreviewLayout;
import com.bralavia.videorecord.utils.FileUtil;

import java.io.File;

public class RecordActivity extends AppCompatActivity {
  /**
   * Flash state, toggled between 0 (off) and 1 (on).
   */
  private int flashMode = 0;
  /**
   * Countdown step from 0 to 3, which updateCountdownIcon maps to 0, 3, 5 or 10 seconds in
   * countdownSeconds.
   */
  private int countdownMode = 0;
  /**
   * Camera facing, toggled between 0 and 1; flash toggling is skipped while it is 1.
   */
  private int cameraFacing = 0;
  private int countdownSeconds = 0;
  /**
   * Set true only by the recorder's start callback and set false by resetUi or the finish
   * callback, never by startRecording or stopRecording themselves.
   */
  private boolean recording = false;
  /**
   * Last display rotation seen in onConfigurationChanged, used to lock the screen orientation when
   * recording starts; it stays ROTATION_0 until such a change is delivered.
   */
  private int rotation = 0;

  private MyCameraManager cameraManager;
  private MyMediaRecorderManagerCallback recorderCallback;
  private MediaRecorderManager mediaRecorderManager;
  private CameraTimer cameraTimer;
  private MyCameraTimerCallback timerCallback;
  private CameraCountDownManager countDownManager;
  private MyCameraCountDownCallback countDownCallback;

  private View headToolLayout;
  private View recordTimerLayout;
  private View countdownLayout;
  private View bottomLayout;

  private CameraPreviewLayout previewLayout;
  private ImageView flashIcon;
  private ImageView countdownIcon;
  private ImageView switchIcon;
  private ImageView recordButton;
  private ImageView countdownView;
  private ImageView countdownBadge;

  private TextView recordTimeText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record);
    // Managers and callbacks are created before the views are looked up; onResume relies on both
    // the camera manager and the views already existing.
    initManagers();
    findViews();
    setClickListeners();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!cameraManager.isCameraAvailable()) {
      finish();
    }
    resetUi();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // A running countdown or recording timer stops. The recorder is released before the camera.
    // resetUi on the next resume attaches the preview again and lets a new recording start.
    countDownManager.cancel();
    cameraTimer.stop();
    recordTimerLayout.setVisibility(View.GONE);
    bottomLayout.setVisibility(View.INVISIBLE);
    mediaRecorderManager.release();
    cameraManager.releaseCamera();
  }

  private void initManagers() {
    recorderCallback = new MyMediaRecorderManagerCallback();
    timerCallback = new MyCameraTimerCallback();
    countDownCallback = new MyCameraCountDownCallback();
    cameraManager = new MyCameraManager(this);
    mediaRecorderManager = new MediaRecorderManager(this, recorderCallback);
    cameraTimer = new CameraTimer();
    countDownManager = new CameraCountDownManager();
  }

  private void findViews() {
    headToolLayout = findViewById(R.id.layout_camera_headtool);
    recordTimerLayout = findViewById(R.id.layout_camera_recordtimer);
    countdownLayout = findViewById(R.id.layout_camera_countdown);
    bottomLayout = findViewById(R.id.layout_camera_bottom);
    flashIcon = (ImageView) findViewById(R.id.ic_camera_flash);
    countdownIcon = (ImageView) findViewById(R.id.ic_camera_countdonw);
    switchIcon = (ImageView) findViewById(R.id.ic_camera_switch);
    recordButton = (ImageView) findViewById(R.id.iv_camera_record);
    countdownView = (ImageView) findViewById(R.id.iv_camera_countdownview);
    recordTimeText = (TextView) findViewById(R.id.tv_camera_recordtime);
    previewLayout = (CameraPreviewLayout) findViewById(R.id.layout_camera_preview);
  }

  private void setClickListeners() {
    MyOnClickListener listener = new MyOnClickListener();
    findViewById(R.id.v_camera_flash).setOnClickListener(listener);
    findViewById(R.id.v_camera_countdown).setOnClickListener(listener);
    findViewById(R.id.v_camera_camswitch).setOnClickListener(listener);
    findViewById(R.id.iv_camera_record).setOnClickListener(listener);
  }

  private void resetUi() {
    // Attaches the preview, then returns every mode, the recording flag, the record button and all
    // icons to their defaults. The camera facing and its icon stay, as the camera manager keeps the
    // chosen camera.
    previewLayout.attachPreview(cameraManager);

    recording = false;
    flashMode = 0;
    countdownMode = 0;
    countdownSeconds = 0;

    headToolLayout.setVisibility(View.VISIBLE);
    recordTimerLayout.setVisibility(View.GONE);
    countdownLayout.setVisibility(View.GONE);
     bottomLayout.setVisibility(View.VISIBLE);

    flashIcon.setImageResource(R.drawable.ic_camera_flash);
    countdownIcon.setImageResource(R.drawable.ic_camera_countdown);
    recordButton.setImageResource(R.drawable.ic_camera_record);
    recordButton.setEnabled(true);
  }

  /**
   * Maps the countdown step to its icon and delay; for example, step 2 sets the second selected
   * icon and 5 seconds. Values outside 0 to 3 leave both the icon and the delay unchanged.
   */
  private void updateCountdownIcon() {
    switch (countdownMode) {
      case 0:
        countdownIcon.setImageResource(R.drawable.ic_camera_countdown);
        countdownSeconds = 0;
        break;

      case 1:
        countdownIcon.setImageResource(R.drawable.ic_camera_countdown_select1);
        countdownSeconds = 3;
        break;

      case 2:
        countdownIcon.setImageResource(R.drawable.ic_camera_countdown_select2);
        countdownSeconds = 5;
        break;

      case 3:
        countdownIcon.setImageResource(R.drawable.ic_camera_countdown_select3);
        countdownSeconds = 10;
        break;

      default:
        break;
    }
  }

  private void toggleFlash() {
    if (cameraFacing != 1) { // 前置摄像头时不切换闪光灯
      // Cycles 0 to 1 and back to 0, switching the camera flash to match the new icon.
      flashMode = (flashMode == 1) ? 0 : (flashMode + 1);
      switch (flashMode) {
        case 0:
          flashIcon.setImageResource(R.drawable.ic_camera_flash);
          cameraManager.turnOffFlash();
          break;
        case 1:
          flashIcon.setImageResource(R.drawable.ic_camera_flash_select);
          cameraManager.turnOnFlash();
          break;
        default:
          break;
      }
    }
  }

  private void cycleCountdown() {
    // Steps through 0, 1, 2, 3 and then wraps to 0, so four taps return to no countdown.
    countdownMode = (countdownMode == 3) ? 0 : (countdownMode + 1);
    updateCountdownIcon();
  }

  private void switchCamera() {
    cameraFacing = (cameraFacing == 1) ? 0 : (cameraFacing + 1);
    switch (cameraFacing) {
      case 0:
        switchIcon.setImageResource(R.drawable.ic_camera_switch);
        break;
      case 1:
        switchIcon.setImageResource(R.drawable.ic_camera_switch_select);
        break;
      default:
        break;
    }
    // The camera is switched onto the current preview surface. resetUi then re-attaches the
    // preview and clears flash and countdown, so both must be chosen again for the new camera.
    cameraManager.switchCamera(previewLayout.getCameraPreview().getHolder());
    resetUi();
  }

  private void onRecordClick() {
    if (recording) { // 录像按钮现在是开着的，点击之后关闭录像
      stopRecording();
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    } else { // 录像按钮现在是关着的，进行录像并点击之后打开按钮
      startRecording();
      // startRecording has already locked portrait; this replaces it with the orientation that
      // matches the stored rotation. For example, ROTATION_90 locks landscape, so the screen
      // cannot rotate mid-clip, and stopping hands orientation back to the sensor.
      switch (rotation) {
        case Surface.ROTATION_0:
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        case Surface.ROTATION_90:
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        case Surface.ROTATION_180:
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
          break;
        case Surface.ROTATION_270:
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
          break;
        default:
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
      }
    }
  }

  // 开始录像方法
  private void startRecording() {
    // 固定屏幕方向
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // The button stays disabled until the timer passes 100 ms after the recorder reports its
    // start, so clicking it has no effect during a countdown.
    recordButton.setEnabled(false);
    // When a delay is chosen, the countdown's finish callback starts the recorder instead of this
    // method.
    if (countdownSeconds > 0) {
      countDownManager.start(countdownSeconds, countDownCallback);
    } else {
      mediaRecorderManager.startRecord(cameraManager, previewLayout.getCameraPreview().getHolder());
    }
  }

  private void stopRecording() {
    // Button and preview stay disabled until onRecordFinish enables them again. The bottom bar is
    // made invisible rather than gone, so the layout keeps its space.
    recordButton.setEnabled(false);
    previewLayout.getCameraPreview().setEnabled(false);
    cameraTimer.stop();
    mediaRecorderManager.stopRecord();
    cameraManager.onStopRecord();

    recordTimerLayout.setVisibility(View.GONE);
    bottomLayout.setVisibility(View.INVISIBLE);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;
    // Back is consumed in every case but closes the activity only while not recording; key repeats
    // fall through to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      if (!recording) finish();
      handled = true;
    } else {
      // Enter toggles recording directly, skipping the rotation-based orientation lock that a
      // record-button click applies, and the key is still passed on to the default handling.
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        if (recording) {
          stopRecording();
        } else {
          startRecording();
        }
      }
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Stores the current display rotation; any value outside the four constants leaves the
    // previous one in place.
    switch (getWindowManager().getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_0:
        rotation = Surface.ROTATION_0;
        break;
      case Surface.ROTATION_90:
        rotation = Surface.ROTATION_90;
        break;
      case Surface.ROTATION_180:
        rotation = Surface.ROTATION_180;
        break;
      case Surface.ROTATION_270:
        rotation = Surface.ROTATION_270;
        break;
      default:
        break;
    }
    super.onConfigurationChanged(newConfig);
  }

  private class MyCameraCountDownCallback implements CameraCountDownManager.CameraCountDownCallback {
    @Override
    public void onCountDown(final int resId) {
      // Countdown callbacks post their work to the UI thread because they change views; resId is
      // set as the image for the current count.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (countdownLayout.getVisibility() != View.VISIBLE) countdownLayout.setVisibility(View.VISIBLE);
          countdownView.setImageResource(resId);
        }
      });
    }

    @Override
    public void onFinish() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          countdownLayout.setVisibility(View.GONE);
          // The recorder starts only when the countdown ends, on the UI thread, using the current
          // preview surface.
          mediaRecorderManager.startRecord(cameraManager, previewLayout.getCameraPreview().getHolder());
        }
      });
    }
  }

  private class MyCameraTimerCallback implements CameraTimer.CameraTimerCallback {
    @Override
    public void onTick(final int millis, boolean running) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          recordTimeText.setText(CameraTimer.formatTime(millis));
          // Re-enables the record button, which startRecording and onRecordStart disabled, once
          // more than 100 ms have elapsed.
          if (!recordButton.isEnabled() && millis > 100) {
            recordButton.setEnabled(true);
          }
          // Recording stops automatically at 120 * 1000 = 120000 ms, the longest clip the caller
          // accepts.
          if (millis >= 120 * 1000 && recording) {
            stopRecording();
          }
        }
      });
    }
  }

  private class MyMediaRecorderManagerCallback implements MediaRecorderManager.MediaRecorderManagerCallback {
    @Override
    public void onRecordStart() {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // recording becomes true only here, after the recorder reports its start, and the timer
          // starts here too, so elapsed time and the two-minute limit count from the real start.
          recording = true;
          recordButton.setEnabled(false);
          recordButton.setImageResource(R.drawable.ic_camera_record_select);

          recordTimeText.setText("00:00:00");
          recordTimerLayout.setVisibility(View.VISIBLE);
           headToolLayout.setVisibility(View.INVISIBLE);
          cameraTimer.start(timerCallback);
        }
      });
    }

    @Override
    public void onRecordFinish(final String filePath) {
      runOnUiThread(new Runnable() {
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
          recording = false;
          // Flash mode goes back to 0 and its icon back to the off image.
          flashMode = 0;

          recordButton.setEnabled(true);
          previewLayout.getCameraPreview().setEnabled(true);
          flashIcon.setImageResource(R.drawable.ic_camera_flash);
          recordButton.setImageResource(R.drawable.ic_camera_record);
           headToolLayout.setVisibility(View.VISIBLE);
          bottomLayout.setVisibility(View.VISIBLE);

           Intent intent = new Intent();
           // Result extras hold the clip path under filepath and its duration, read from the file,
           // under duration.
           intent.putExtra("filepath", filePath);
           intent.putExtra("duration", FileUtil.getVideoDuration(new File(filePath)));
          setResult(Activity.RESULT_OK,intent);
          finish();


        }
      });
    }
  }


  private class MyOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.v_camera_flash) {
        toggleFlash();
      } else if (view.getId() == R.id.v_camera_countdown) {
        cycleCountdown();
      } else if (view.getId() == R.id.v_camera_camswitch) {
        switchCamera();
      } else if (view.getId() == R.id.iv_camera_record) {
        onRecordClick();
      }
    }
  }
}
