/*
 * Drives RecordActivity under Robolectric with a fake back camera and a fake preview surface. Each
 * test clicks its views and advances the main looper's clock. The recorder's output path is read
 * by reflection, and fake metadata for that path is registered before the stop so the activity can
 * measure the clip. Together the tests cover the countdown, the returned clip, the length cap, an
 * unreadable clip, a pause during the countdown and the front camera's icons.
 */
package com.bralavia.videorecord.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.bralavia.videorecord.R;
import com.bralavia.videorecord.camera.view.CameraPreview;
import com.bralavia.videorecord.camera.view.CameraPreviewLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private ActivityController<RecordActivity> controller;
    private RecordActivity activity;

    @Before
    public void setUp() {
        // Registered before setup, which runs create, start and resume, so a camera is already
        // listed when the activity reaches those steps.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        controller = Robolectric.buildActivity(RecordActivity.class).setup();
        activity = controller.get();
        // the device hands the preview its surface
        CameraPreview preview = ((CameraPreviewLayout) activity.findViewById(R.id.layout_camera_preview)).getCameraPreview();
        SurfaceHolder holder = preview.getHolder();
        // Each callback the shadow's fake holder collected gets surfaceCreated and then
        // surfaceChanged with format 0 and a 480 by 800 size, the order a real surface uses.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
    }

    /**
     * Advances the main looper's clock by whole seconds and runs every delayed post that falls
     * due.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void recordsAfterTheChosenCountdownAndReturnsTheClip() {
        activity.findViewById(R.id.v_camera_countdown).performClick();   // 3 s countdown
        activity.findViewById(R.id.iv_camera_record).performClick();
        // With a countdown chosen, the record click shows the countdown and keeps the recording
        // timer hidden until it ends.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_countdown).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_recordtimer).getVisibility());

        idle(3);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_countdown).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_recordtimer).getVisibility());
        idle(45);
        // The manager's private filePath is read by reflection, since the test needs the exact
        // file the activity will report.
        String path = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mediaRecorderManager"), "filePath");
        assertTrue(path.endsWith(".mp4"));
        DataSource clip = DataSource.toDataSource(path);
        // Metadata keyed by that path: a video track and 45200 ms, which comes back below as
        // duration 45, in whole seconds.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "45200");

        // A second record click stops recording and finishes with RESULT_OK, the path under
        // filepath and the length under duration.
        activity.findViewById(R.id.iv_camera_record).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(path, result.getStringExtra("filepath"));
        assertEquals(45, result.getIntExtra("duration", -1));
    }

    @Test
    public void recordingStopsByItselfAtTheLongestAcceptedLength() {
        activity.findViewById(R.id.iv_camera_record).performClick();
        String path = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mediaRecorderManager"), "filePath");
        DataSource clip = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        // Metadata is set before idling because the activity stops and reads the clip without any
        // further click.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        // Still running at 119 seconds and finished with duration 120 by 121, so the automatic
        // stop falls between them.
        idle(119);
        assertFalse(activity.isFinishing());
        idle(2);
        assertEquals(120, shadowOf(activity).getResultIntent().getIntExtra("duration", -1));
    }

    @Test
    public void aClipStoppedBeforeItHeldDataIsReturnedAsTooShort() {
        activity.findViewById(R.id.iv_camera_record).performClick();
        String path = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mediaRecorderManager"), "filePath");
        // Reading this path's metadata throws, as for a file that received no data; the activity
        // still returns RESULT_OK, but with duration 0.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path),
                new IllegalArgumentException("setDataSource failed"));
        idle(1);
        activity.findViewById(R.id.iv_camera_record).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("duration", -1));
    }

    @Test
    public void aPauseDropsTheCountdownAndTheScreenRecordsAgainOnReturn() {
        activity.findViewById(R.id.v_camera_countdown).performClick();   // 3 s countdown
        activity.findViewById(R.id.iv_camera_record).performClick();
        // Pausing during the countdown, then resuming and idling past its 3 seconds, leaves
        // neither countdown nor timer shown and the record button enabled, so the interrupted
        // countdown never starts a recording.
        controller.pause();
        idle(1);
        controller.resume();
        idle(5);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_countdown).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_recordtimer).getVisibility());
        assertTrue(activity.findViewById(R.id.iv_camera_record).isEnabled());

        // The next click shows the timer at once without a countdown, so the countdown choice does
        // not survive the pause.
        activity.findViewById(R.id.iv_camera_record).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_recordtimer).getVisibility());
    }

    @Test
    public void theFrontCameraKeepsItsIconAndLeavesTheFlashOff() {
        // A front camera at index 1 with orientation 270 gives the switch click a second camera to
        // move to.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        activity.findViewById(R.id.v_camera_camswitch).performClick();
        activity.findViewById(R.id.v_camera_flash).performClick();

        ImageView switchIcon = (ImageView) activity.findViewById(R.id.ic_camera_switch);
        ImageView flashIcon = (ImageView) activity.findViewById(R.id.ic_camera_flash);
        // After switching, the switch icon has its selected drawable and the flash icon keeps its
        // plain one, so the flash click had no effect on the front camera.
        assertEquals(R.drawable.ic_camera_switch_select, shadowOf(switchIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_camera_flash, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());
    }
}
