/*
 * Records or replays the user's video and uploads it. onCreateView loads any video the cached user
 * already has. onRecordVideo launches the system camera, and onActivityResult passes its result to
 * handlePickedVideo, which checks the duration and stores videoPath. Upload is a chain of
 * callbacks: onUploadVideo fetches an upload token, startUpload sends the file with Qiniu's
 * UploadManager behind a progress dialog, and refreshUserVideo reloads the user, saves the merged
 * copy, posts an UpdateUserInfoEvent and finishes the activity. handlePickedVideo is the only
 * place here that reveals the upload button, and it sets videoPath first.
 */
package com.telrilio.videochat.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.fragment.BaseFragment;
import com.telrilio.base.utils.UIHelper;
import com.telrilio.base.widget.VideoViewPlus;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.event.UpdateUserInfoEvent;
import com.telrilio.biz.manager.QiniuManager;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.UpdateUserInfo;
import com.telrilio.biz.pojo.UploadToken;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.util.MovieRecorderView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class RecordVideoFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
    /**
     * Request code matched in onActivityResult to recognise the camera result.
     */
    private static final int REQUEST_VIDEO_CAPTURE = 702;

    @BindView(R.id.recorder_view)
    MovieRecorderView mRecorderView;
    @BindView(R.id.video_view)
    VideoViewPlus mVideoView;
    @BindView(R.id.video_upload)
    TextView uploadView;
    @BindView(R.id.video_return)
    TextView returnView;
    @BindView(R.id.video_start)
    View startView;
    @BindView(R.id.video_record)
    View recordView;
    @BindView(R.id.video_text_hint)
    View textHint;
    @BindView(R.id.video_image_hint)
    View imageHint;
    /**
     * Filesystem path of the accepted clip; set only in handlePickedVideo and read by
     * onUploadVideo and startUpload.
     */
    String videoPath;
    File videoFile;

    /**
     * Cached user read once in onCreate; refreshUserVideo reads user.userInfo.uid and merges
     * server data into this same object.
     */
    private User user;

    /**
     * Highest fraction reported so far in the current upload; startUpload resets it to 0.
     */
    private double uploadProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = UserManager.getInstance().getUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record_video, container, false);
        ButterKnife.bind(this, v);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        // An existing video is loaded for replay, with only the start button visible and the hints
        // and record button hidden.
        if (user != null && user.video != null && !TextUtils.isEmpty(user.video.url)) {
            mVideoView.setVideoURI(Uri.parse(user.video.url));
            mVideoView.seekTo(0);
            startView.setVisibility(View.VISIBLE);
            imageHint.setVisibility(View.GONE);
            textHint.setVisibility(View.GONE);
            recordView.setVisibility(View.GONE);
        }
        return v;
    }

    private void handlePickedVideo(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        // getData is the content URI of the captured clip; the content resolver is queried with it
        // for the file path and the duration.
        final Uri videoUri = data.getData();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(videoUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The DATA column gives a filesystem path, kept for upload, while the URI itself
                // is used for playback.
                String fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // parseInt throws on a null or non-numeric duration; the finally block still
                // closes the cursor.
                int duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                // Duration is in milliseconds. Clips from 29000 to 120000 inclusive are accepted,
                // so 30000 passes and 150000 shows the error.
                if (duration >= 29 * 1000 && duration <= 120 * 1000) {
                    videoPath = fullPath;
                    mVideoView.setVideoURI(videoUri);
                    startView.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the record button's space in the layout while the preview
                    // controls appear.
                    recordView.setVisibility(View.INVISIBLE);
                    uploadView.setVisibility(View.VISIBLE);
                    returnView.setVisibility(View.VISIBLE);
                    imageHint.setVisibility(View.GONE);
                    textHint.setVisibility(View.GONE);
                } else {
                    showToast(R.string.record_video_time_err);
                    textHint.setVisibility(View.GONE);
                }
            }
        } finally {
            // Runs on every path, including an out-of-range duration or an exception.
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_VIDEO_CAPTURE:
                // Only a capture result with RESULT_OK reaches handlePickedVideo; other request
                // codes fall through the switch.
                if (resultCode == Activity.RESULT_OK) handlePickedVideo(resultCode, data);
                break;
        }
    }

    @OnClick(R.id.video_start)
    void onStartVideo() {
        // The overlay is hidden before playback starts; onCompletion shows it again at the end.
        startView.setVisibility(View.GONE);
        mVideoView.start();
    }

    @OnClick(R.id.click_layout)
    void play() {
        // Toggles playback on each tap and keeps the start overlay visible while paused.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            startView.setVisibility(View.VISIBLE);
        } else {
            mVideoView.start();
            startView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.video_text_hint)
    void onHideTextHint() {
        textHint.setVisibility(View.GONE);
    }

    @OnClick(R.id.video_record)
    void onRecordVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // newVideoFileUri returns null when the DCIM subfolder cannot be created, and that null is
        // then passed as EXTRA_OUTPUT.
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, newVideoFileUri());
        // Quality 0 asks the camera app for low quality, as MediaStore defines it.
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        // 10 * 1024 * 1024 = 10485760 bytes. EXTRA_DURATION_LIMIT is in seconds: the longest
        // accepted clip.
        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10L * 1024 * 1024);
        // 120 seconds matches the upper bound checked in handlePickedVideo.
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
        startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * Formats the current time as 14 digits, year through second, with no separators; a new
     * formatter is made on each call.
     */
    public static String currentTimestamp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.format(c.getTimeInMillis());
    }

    @OnClick(R.id.video_upload)
    void onUploadVideo() {
        // Each callback dismisses this dialog; on success that happens before startUpload shows
        // its progress dialog.
        showDialogLoading(getString(R.string.str_uploading));
        // Only the file name is sent with the token request; startUpload uses the full path later.
        String filename = new File(videoPath).getName();
        ApiFactory.getInstance().getApi(CommonApi.class).getUploadToken(70, 0, filename)
                .enqueue(new ApiCallback<UploadToken>(UploadToken.class) {
                    @Override
                    public void onSuccess(UploadToken value) {
                        handleUploadToken(value);
                    }

                    private void handleUploadToken(UploadToken token) {
                        dismissDialogLoading();
                        startUpload(token);
                    }

                    @Override
                    public void onFailure(String failMsg) {
                        dismissDialogLoading();
                        showToast(failMsg);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        dismissDialogLoading();
                        showToast(errorInfo);
                    }
                });
    }

    private void startUpload(final UploadToken token) {
        // Reset so that a new upload's progress is compared from 0, not from where an earlier
        // upload ended.
        uploadProgress = 0;
        UploadManager uploadManager = QiniuManager.getInstance().getUploadManager();

        final MaterialDialog progressDialog = UIHelper.showProgressBar(getActivity(),
                getString(R.string.str_uploading), 100);
        // Not cancelable, so the dialog stays until the completion handler dismisses it.
        progressDialog.setCancelable(false);
        UpProgressHandler progressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // percent is a fraction from 0 to 1 and the dialog max is 100, so 0.375 shows 37.
                // Only forward movement is applied.
                if (uploadProgress < percent) {
                    progressDialog.setProgress((int) (percent * 100));
                    uploadProgress = percent;
                }
            }
        };
        // The progress handler is the only option supplied; the rest are an empty map, null or
        // false.
        UploadOptions options = new UploadOptions(new HashMap<String, String>(), null, false, progressHandler, null);
        // Uploads the file at videoPath under token.key, authorised by token.uploadtoken, and
        // reports the result to complete.
        uploadManager.put(videoPath, token.key, token.uploadtoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // The dialog is dismissed before either outcome is reported.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // A null info counts as failure; only an OK response starts the profile
                        // refresh.
                        if (info != null && info.isOK()) {
                            refreshUserVideo();
                            showToast(R.string.success_common);
                        } else {
                            showToast(R.string.err_common);
                        }
                    }
                }, options
        );
    }

    private void refreshUserVideo() {
        showDialogLoading("processing video");
        // Requests the userInfo and video parts of the current uid's profile, which needs user and
        // user.userInfo to be non-null.
        ApiFactory.getInstance().getApi(UserApi.class).getUserInfo(user.userInfo.uid, "userInfo,video")
                .enqueue(new ApiCallback<User>(User.class) {
                    @Override
                    public void onSuccess(User user) {
                        handleUserRefresh(user);
                    }

                    public void handleUserRefresh(User refreshed) {
                        dismissDialogLoading();
                        // The parameter shadows the field, so RecordVideoFragment.this.user names
                        // the cached user that receives the merged fields and is then saved.
                        UserUtils.mergeUser(RecordVideoFragment.this.user, refreshed);
                        UserManager.getInstance().saveUser(RecordVideoFragment.this.user);
                        UpdateUserInfo info = new UpdateUserInfo();
                        info.newUser = RecordVideoFragment.this.user;
                        info.type = UpdateUserInfo.InfoType.VIDEO;
                        UpdateUserInfoEvent event = new UpdateUserInfoEvent(info);
                        // Subscribers on the default EventBus receive the merged user tagged as
                        // VIDEO; the activity is finished right after.
                        EventBus.getDefault().post(event);
                        finishActivity();
                    }

                    @Override
                    public void onFailure(String failMsg) {
                        dismissDialogLoading();
                        showToast(failMsg);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        dismissDialogLoading();
                        showToast(errorInfo);
                    }
                });
    }

    @OnClick(R.id.video_return)
    void onDeleteView() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        // Clearing the URI drops the preview, and the controls return to the record state with the
        // image hint shown.
        mVideoView.setVideoURI(null);
        startView.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        returnView.setVisibility(View.GONE);
        uploadView.setVisibility(View.GONE);
        imageHint.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a file URI in a subfolder of the public DCIM directory and creates the folder if
     * needed. The file name is VID_, an eight-digit date, an underscore, a six-digit time and
     * .mp4. Returns null if the folder neither exists nor can be created; the file itself is not
     * created here.
     */
    private static Uri newVideoFileUri() {
        Uri fileUri = null;
        if (Environment.getExternalStorageState() != null) {
            File mediaStorageDir = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "YOUR_APP_VIDEO");
            if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
                // Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(new Date());
                String videoFileName = "VID_" + timeStamp + ".mp4";
                File mediaFile = new File(mediaStorageDir.getPath() + File.separator + videoFileName);
                fileUri = Uri.fromFile(mediaFile);
            }
        }
        return fileUri;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the start overlay again so the clip can be replayed.
        startView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled by this listener.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false marks the info event as not handled here.
        return false;
    }

    /**
     * Nothing happens on prepare; playback starts only from onStartVideo or play.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
    }
}
