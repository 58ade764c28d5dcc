/*
 * Records a video while the shoot button is held down and then opens VideoUploadActivity with the
 * recorded file's path. Pressing starts MovieRecorderView recording. Releasing after a time count
 * above 3 requests a stop, and a shorter hold deletes the file, stops the recorder and shows a
 * toast. Both the release and the recorder's finish callback set stopRequested and post a message,
 * so goToUpload runs on the handler's thread once per request. isForeground, cleared in
 * onSaveInstanceState and set in onResume, keeps the activity from navigating while in the
 * background.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.biz.pojo.User;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.util.MovieRecorderView;

public class VideoRecordActivity extends AppCompatActivity {
    /**
     * Key under which the recorded file path is passed in the Intent extras to
     * VideoUploadActivity, which reads it back.
     */
    public static final String EXTRA_VIDEO_PATH = "video_path";

    @BindView(R.id.recorder_view)
    MovieRecorderView mRecorderView;
    @BindView(R.id.video_image_hint)
    View imageHint;
    @BindView(R.id.video_text_hint)
    View textHint;
    @BindView(R.id.video_record)
    View recordView;
    @BindView(R.id.shoot_button)
    Button shootView;

    private User user;
    /**
     * Checked by goToUpload: only when true does a finished recording lead to the upload screen.
     */
    private boolean isForeground = true;
    /**
     * Set before a message is posted so the release path and the finish callback cannot both queue
     * an upload. It is cleared by goToUpload, by a too-short release and by onSaveInstanceState.
     */
    private boolean stopRequested = false;
    /**
     * Created with the default constructor on the thread that builds the activity, so goToUpload
     * runs there whatever thread posts the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A message posted before onSaveInstanceState cleared the flag is dropped here.
            if (stopRequested) {
                goToUpload();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        ButterKnife.bind(this);

        shootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event hides the text hint, not just the first press.
                textHint.setVisibility(View.GONE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    shootView.setBackgroundResource(R.drawable.bg_movie_add_shoot_select);
                    mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                            // The finish callback queues an upload only if none is pending and the
                            // time count is below 30. At 30 or above, nothing is posted from here.
                            if (!stopRequested && mRecorderView.getTimeCount() < 30) {
                                stopRequested = true;
                                handler.sendEmptyMessage(1);
                            }
                        }
                    });
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    shootView.setBackgroundResource(R.drawable.bg_movie_add_shoot_normal);
                    // The threshold is strict: a count of 4 requests the upload, while a count of
                    // 3 falls through to the discard branch.
                    if (mRecorderView.getTimeCount() > 3) {
                        if (!stopRequested) {
                            stopRequested = true;
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        // Cleared so that a later press can request an upload again.
                        stopRequested = false;
                        if(mRecorderView.getRecordFile() != null){
                            mRecorderView.getRecordFile().delete();
                        }
                        mRecorderView.stop();
                        Toast.makeText(VideoRecordActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
                // Consuming the event is what lets this listener receive the later ACTION_UP for
                // the same gesture.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
        // Deletes any file left by an earlier recording each time the activity comes back to the
        // front.
        if(mRecorderView.getRecordFile() != null){
            mRecorderView.getRecordFile().delete();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Going to the background withdraws any pending stop request and stops the recorder, so a
        // queued message does nothing.
        isForeground = false;
        stopRequested = false;
        mRecorderView.stop();
    }

    //if shoot completed,then goto upload
    private void goToUpload() {
        // In the background the recorder is not stopped here and no activity is started, but the
        // flag below is still cleared.
        if (isForeground) {
            mRecorderView.stop();
            Intent intent = new Intent(VideoRecordActivity.this, VideoUploadActivity.class);
            Bundle bundle = new Bundle();
            // The upload screen receives the File's string form, which is its path.
            bundle.putString(EXTRA_VIDEO_PATH, mRecorderView.getRecordFile().toString());
            intent.putExtras(bundle);
            startActivity(intent);
        }
        stopRequested = false;
    }

    public interface OnShootCompletionListener {
        public void onShootCompleted(String path, int duration);

        public void onShootCompleted();
    }
}
