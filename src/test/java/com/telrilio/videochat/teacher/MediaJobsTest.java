/*
 * Checks the duration rules a profile video must pass before upload, and checks that after upload
 * the URL on the server matches the URL in the locally saved user. Each test starts from
 * ProfileJobsTest.newTeacher, so the saved user and token belong to a fresh account. clip gives a
 * recorded or captured file fixed content, and videoOnServer reads the video URL back through
 * ProfileJobsTest.onServer. No recorder or camera activity runs: the tests hand results in with
 * receiveResult, or hold the shoot button with synthetic touches while advancing the main looper's
 * clock.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.ProfileActivity;
import com.telrilio.videochat.teacher.activity.RecordVideoActivity;
import com.telrilio.videochat.teacher.activity.VideoRecordActivity;
import com.telrilio.videochat.teacher.activity.VideoUploadActivity;
import com.telrilio.videochat.teacher.fragment.RecordVideoFragment;
import com.telrilio.videochat.teacher.util.MovieRecorderView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The profile video jobs: the video row's recorder, hold-to-record and the capture fragment. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * Calls Screens.server() once, before any test of the class runs.
     */
    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /**
     * Overwrites the file with the same twelve bytes each time and returns it, so callers can
     * chain getPath or give content to a file the recorder already named.
     */
    private static File clip(File file) throws Exception {
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        return file;
    }

    private static String videoOnServer(User user) throws Exception {
        // Expects the server's copy of the user to carry a video object with a url.
        return ProfileJobsTest.onServer(user).getAsJsonObject("video").get("url").getAsString();
    }

    @Test
    public void profileVideoOfThirtyToOneHundredTwentySecondsIsUploaded() throws Exception {
        User user = ProfileJobsTest.newTeacher();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Screens.click(profile.findViewById(R.id.item_profile_video));
        RecordVideoActivity video = Screens.next(RecordVideoActivity.class);
        Screens.click(video.findViewById(R.id.video_record));
        // The record button starts the library's RecordActivity for a result rather than recording
        // itself.
        Intent record = shadowOf(video).getNextStartedActivityForResult().intent;
        assertEquals(com.bralavia.videorecord.activity.RecordActivity.class.getName(), record.getComponent().getClassName());
        String path = clip(new File(video.getCacheDir(), "intro.mp4")).getPath();
        // Durations of 29 and 121 seconds are both refused with the time toast and the upload
        // button stays hidden, so accepted lengths lie between them.
        for (int seconds : new int[]{29, 121}) {
            shadowOf(video).receiveResult(record, Activity.RESULT_OK,
                    new Intent().putExtra("filepath", path).putExtra("duration", seconds));
            assertTrue(ShadowToast.showedToast(video.getString(R.string.record_video_time_err)));
            assertEquals(View.GONE, video.findViewById(R.id.video_upload).getVisibility());
        }
        // 30 seconds, the lower edge, is accepted and makes upload visible.
        shadowOf(video).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("filepath", path).putExtra("duration", 30));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_upload).getVisibility());
        Screens.click(video.findViewById(R.id.video_upload));
        // The upload finishes the screen; the server URL ends with the file name, and the locally
        // saved user holds the same URL.
        Screens.waitFor(video::isFinishing);
        String url = videoOnServer(user);
        assertTrue(url, url.endsWith("intro.mp4"));
        assertEquals(url, UserManager.getInstance().getUser().video.url);

        // Review status 3 is set on the server and in the saved user before a new screen is built,
        // so both copies agree.
        Screens.server().setReviewStatus(user.userInfo.uid, 3);
        User modify = UserManager.getInstance().getUser();
        modify.teacher.is_check = 3;
        UserManager.getInstance().saveUser(modify);
        RecordVideoActivity again = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        // With is_check at 3 the screen opens showing video_start and offers the retake menu item.
        assertEquals(View.VISIBLE, again.findViewById(R.id.video_start).getVisibility());
        ProfileJobsTest.menu(again, R.id.menu_retake);
        Intent retake = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(com.bralavia.videorecord.activity.RecordActivity.class.getName(), retake.getComponent().getClassName());
        // A 10-second retake leaves visible menu items; a 60-second retake hides them.
        shadowOf(again).receiveResult(retake, Activity.RESULT_OK, new Intent().putExtra("filepath", path).putExtra("duration", 10));
        assertTrue(((android.support.v7.widget.Toolbar) again.findViewById(R.id.biz_toolbar)).getMenu().hasVisibleItems());
        shadowOf(again).receiveResult(retake, Activity.RESULT_OK, new Intent().putExtra("filepath", path).putExtra("duration", 60));
        assertFalse(((android.support.v7.widget.Toolbar) again.findViewById(R.id.biz_toolbar)).getMenu().hasVisibleItems());
    }

    private static void touch(View view, int action) {
        // A touch at the origin with zero times; idling the main looper runs whatever the touch
        // posted before the next step.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void holdToRecordDeletesShortTakesAndUploadsLongerOnesThenOpensMain() throws Exception {
        User user = ProfileJobsTest.newTeacher();
        // Registers camera 0 so the recorder screen finds a camera when it is set up.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        View shoot = recorder.findViewById(R.id.shoot_button);
        MovieRecorderView view = (MovieRecorderView) recorder.findViewById(R.id.recorder_view);
        touch(shoot, MotionEvent.ACTION_DOWN);
        // Three seconds of held time, then release: the short-take toast shows, the take's file is
        // deleted and no screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        File shortTake = view.getRecordFile();
        touch(shoot, MotionEvent.ACTION_UP);
        assertTrue(ShadowToast.showedToast("视频录制时间太短"));
        assertFalse(shortTake.exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        touch(shoot, MotionEvent.ACTION_DOWN);
        // Five seconds held. The take's file is given content before release so that the upload
        // has bytes to send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        clip(view.getRecordFile());
        touch(shoot, MotionEvent.ACTION_UP);
        VideoUploadActivity upload = Screens.next(VideoUploadActivity.class);
        Screens.click(upload.findViewById(R.id.video_upload));
        // The upload ends by starting MainActivity, which Screens.next takes below.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Screens.next(MainActivity.class);
        String url = videoOnServer(user);
        // The server URL ends with the name of the take's file.
        assertTrue(url, url.endsWith(view.getRecordFile().getName()));
        assertEquals(url, UserManager.getInstance().getUser().video.url);
    }

    @Test
    public void theFragmentTakesACaptureOf29To120SecondsAndUploadsIt() throws Exception {
        User user = ProfileJobsTest.newTeacher();
        // Registers Media under the "media" authority so the fragment's scan and its duration
        // query reach it.
        Robolectric.setupContentProvider(ProfileJobsTest.Media.class, "media");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecordVideoFragment fragment = new RecordVideoFragment();
        // commitNow attaches the fragment at once, so its view exists for the click below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.click(fragment.getView().findViewById(R.id.video_record));
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        // The capture request asks for at most 120 seconds and at most 10 × 1024 × 1024 = 10485760
        // bytes, with its output at a content uri from Media.
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertEquals(120, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        assertEquals(10L * 1024 * 1024, capture.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The uri's last segment indexes Media.paths, which gives the file the fragment will read
        // back.
        String path = ProfileJobsTest.Media.paths.get(Integer.parseInt(output.getLastPathSegment()));
        clip(new File(path));
        // Durations are given as millisecond strings, the form the provider returns; 121000 is
        // refused with the time toast.
        ProfileJobsTest.Media.durations.put(path, "121000");
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(output));
        assertTrue(ShadowToast.showedToast(host.getString(R.string.record_video_time_err)));
        // 29000 is accepted on a second capture to the same uri, so the fragment's lower bound is
        // 29 seconds where the activity's is 30.
        ProfileJobsTest.Media.durations.put(path, "29000");
        Screens.click(fragment.getView().findViewById(R.id.video_record));
        capture = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(output));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.video_upload).getVisibility());
        Screens.click(fragment.getView().findViewById(R.id.video_upload));
        // The upload finishes the host; the saved user's URL matches the server's, which ends with
        // the captured file's name.
        Screens.waitFor(host::isFinishing);
        assertEquals(videoOnServer(user), UserManager.getInstance().getUser().video.url);
        assertTrue(videoOnServer(user).endsWith(new File(path).getName()));
    }
}
