/*
 * Lets a teacher view, record and upload a profile video. At start it loads any existing video URL
 * into the player. Recording is handed to RecordActivity, and its result is accepted only when the
 * duration falls within range; the accepted clip can then be played, discarded or uploaded. A
 * successful upload reloads the user's info and video, merges them into currentUser, saves and
 * broadcasts the change, and closes the screen. The visibility of the start, hint, record, upload
 * and return views reflects the current state, and each action resets it.
 */
package com.telrilio.videochat.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.widget.VideoViewPlus;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.UpdateUserInfoEvent;
import com.telrilio.biz.manager.QiniuManager;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.UpdateUserInfo;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.util.MovieRecorderView;
import com.bralavia.videorecord.activity.RecordActivity;

import de.greenrobot.event.EventBus;

import java.io.File;

public class RecordVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
  /**
   * Request code that ties startActivityForResult calls to onActivityResult. Both the record
   * button and the retake menu use it.
   */
  private static final int REQUEST_CODE_RECORD = 702;
  @BindView(R.id.recorder_view) MovieRecorderView mRecorderView;
  @BindView(R.id.video_view) VideoViewPlus mVideoView;
  @BindView(R.id.video_start) View startView;
  @BindView(R.id.video_image_hint) View imageHint;
  @BindView(R.id.video_text_hint) View textHint;
  @BindView(R.id.video_record) View recordView;
  @BindView(R.id.video_upload) TextView uploadView;
  @BindView(R.id.video_return) TextView returnView;
  /**
   * Path of the last accepted recording. It stays null until onActivityResult accepts one, and the
   * upload click reads it.
   */
  String videoPath;

  @Override protected void initLayout() {
    // The retake menu is added only for teachers whose profile is flagged by isCheckModify().
    if (currentUser.teacher.isCheckModify()) {
      setContentLayout(R.layout.activity_record_video, R.string.title_profile_video, R.menu.menu_video, MODE_BACK);
    } else {
      setContentLayout(R.layout.activity_record_video, R.string.title_profile_video);
    }
  }

  @Override protected void initViews() {
    ButterKnife.bind(this);

    // The activity handles its own player callbacks; only completion and error have behaviour.
    mVideoView.setOnErrorListener(this);
    mVideoView.setOnPreparedListener(this);
    mVideoView.setOnCompletionListener(this);

    // With an existing video, the screen opens in the playback state: the start button is shown
    // and the record prompt and hints are hidden. Seeking to 0 places the player at the first
    // frame.
    if (currentUser != null && currentUser.video != null && !TextUtils.isEmpty(currentUser.video.url)) {
      mVideoView.setVideoURI(Uri.parse(currentUser.video.url));
      mVideoView.seekTo(0);

      startView.setVisibility(View.VISIBLE);
      imageHint.setVisibility(View.GONE);
      textHint.setVisibility(View.GONE);
      recordView.setVisibility(View.GONE);
    }
  }

  @Override protected void initData() {
  }

  /**
   * One handler serves six views and branches on the view id. Clicks arrive already debounced from
   * the binding.
   */
  @OnClick({
      R.id.video_start, R.id.video_text_hint, R.id.video_record, R.id.video_upload,
      R.id.video_return, R.id.click_layout
  }) void onClick(View view) {
    switch (view.getId()) {
      case R.id.video_start:
        startView.setVisibility(View.GONE);
        mVideoView.start();
        break;
      case R.id.video_text_hint:
        textHint.setVisibility(View.GONE);
        break;
      case R.id.video_record:
        Intent intent = new Intent(this, RecordActivity.class);
        startActivityForResult(intent, REQUEST_CODE_RECORD);
        break;

      case R.id.video_upload:
        // Uploads the accepted file. On success the user record is fetched again from the server;
        // on failure only a toast is shown.
        QiniuManager.getInstance().upload(this, new File(videoPath), new QiniuManager.QiniuCallback() {
          @Override public void onSuccess(File file) {
            refreshUserVideo();
            showToast(R.string.success_common);
          }

          @Override public void onFailure() {
            showToast(R.string.err_common);
          }

          @Override public void onStart() {

          }
        });
        break;
      case R.id.video_return:
        if (mVideoView.isPlaying()) {
          mVideoView.pause();
        }
        // Clearing the URI removes the clip from the player, and the views then go back to the
        // recording prompt. The videoPath field is left unchanged.
        mVideoView.setVideoURI(null);
        startView.setVisibility(View.GONE);
        recordView.setVisibility(View.VISIBLE);
        returnView.setVisibility(View.GONE);
        uploadView.setVisibility(View.GONE);
        imageHint.setVisibility(View.VISIBLE);
        break;
      case R.id.click_layout:
        // Tapping the video area toggles playback, and the start button stays visible only while
        // playback is paused.
        if (mVideoView.isPlaying()) {
          mVideoView.pause();
          startView.setVisibility(View.VISIBLE);
        } else {
          mVideoView.start();
          startView.setVisibility(View.GONE);
        }
        break;
      default:
        break;
    }
  }

  @Override public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_retake:
        // Retake starts the same recording flow as the record button, so its result goes through
        // the same duration check.
        Intent intent=new Intent(this, RecordActivity.class);
        startActivityForResult(intent, REQUEST_CODE_RECORD);
        break;
      default:
        break;
    }
    // Reports every item as handled, including unknown ids.
    return true;
  }

  @Override public void onStop() {
    super.onStop();
    // Playback is stopped once the activity is no longer visible.
    mVideoView.stopPlayback();
  }

  private void refreshUserVideo() {
    // The loading indicator is hidden again in every callback, whether the request succeeds, fails
    // or errors.
    showLoading("processing video");
    ApiFactory.getInstance()
        .getApi(UserApi.class)
        .getUserInfo(currentUser.userInfo.uid, "userInfo,video")
        .enqueue(new ApiCallback<User>(User.class) {
          @Override public void onSuccess(User result) {
            hideLoading();
            // Merges the fetched parts into the shared currentUser object before saving it. The
            // event then tells listeners that the change was of type VIDEO.
            UserUtils.mergeUser(currentUser, result);
            UserManager.getInstance().saveUser(currentUser);
            UpdateUserInfo updateUserInfo=new UpdateUserInfo();
            updateUserInfo.newUser=currentUser;
            updateUserInfo.type=UpdateUserInfo.InfoType.VIDEO;
            UpdateUserInfoEvent event=new UpdateUserInfoEvent(updateUserInfo);
            EventBus.getDefault().post(event);
            finish();
          }

          @Override public void onFailure(String result) {
            hideLoading();
            showToast(R.string.err_network);
          }

          @Override public void onError(String error) {
            hideLoading();
            showToast(error);
          }
        });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_CODE_RECORD && resultCode == Activity.RESULT_OK) {
      // A missing extra yields -1, which fails the range check below. For example, a duration of
      // 25 is rejected with a toast and 60 is accepted.
      int duration=data.getIntExtra("duration", -1);
      LogUtil.d("RecordVideo duration = " + duration);

      // This local variable shadows the field, so the field is set only when the duration passes
      // the check.
      String videoPath=data.getStringExtra("filepath");
      LogUtil.d("RecordVideo videoPath = " + videoPath);

      // Only recordings between 30 and 120 seconds are accepted
      if (duration >= 30 && duration <= 120) {
        // The retake menu goes only once a recording is accepted; a rejected one keeps it.
        if (currentUser.teacher.isCheckModify()) {
          mToolbar.getMenu().clear();
        }
        this.videoPath=videoPath;
        mVideoView.setVideoPath(this.videoPath);

        // Accepted state: the clip is ready to play, upload and return are offered, and the record
        // button is hidden but keeps its space.
        startView.setVisibility(View.VISIBLE);
        recordView.setVisibility(View.INVISIBLE);
        uploadView.setVisibility(View.VISIBLE);
        returnView.setVisibility(View.VISIBLE);
        imageHint.setVisibility(View.GONE);
        textHint.setVisibility(View.GONE);
      } else {
        showToast(R.string.record_video_time_err);
        // A rejected recording leaves the rest of the screen as it was.
        textHint.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onCompletion(MediaPlayer mp) {
    // Shows the start button again so the clip can be replayed.
    startView.setVisibility(View.VISIBLE);
  }

  @Override public boolean onError(MediaPlayer mp, int what, int extra) {
    // Returning false marks the error as not handled here.
    return false;
  }

  @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
    return false;
  }

  @Override public void onPrepared(MediaPlayer mp) {

  }
}
