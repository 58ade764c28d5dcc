/*
 * Plays back a recorded video and uploads it to Qiniu storage, then refreshes the user and opens
 * MainActivity. The path comes from the Intent extra set by VideoRecordActivity. An upload chains
 * three asynchronous steps through callbacks: fetch an upload token from CommonApi, put the file
 * with UploadManager under a progress dialog, and on success refetch the user with video fields.
 * Each network step shows the loading indicator first and hides it in every callback branch.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.UIHelper;
import com.telrilio.base.widget.VideoViewPlus;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.manager.QiniuManager;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.UploadToken;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class VideoUploadActivity extends BaseActivity {

  @BindView(R.id.video_view)
  VideoViewPlus mVideoView;
  @BindView(R.id.video_start)
  View startView;
  @BindView(R.id.video_upload)
  TextView uploadView;
  @BindView(R.id.video_return)
  TextView returnView;

  private String videoPath;
  /**
   * Highest fraction shown so far; it is reset to 0 per upload so the bar starts again from zero.
   */
  private double uploadProgress;
  /**
   * Read from UserManager when the activity is constructed; its uid is used for the refetch and it
   * is the merge target.
   */
  private User user = UserManager.getInstance().getUser();

  @Override
  protected void initLayout() {
    setContentLayout(R.layout.activity_video_upload, -1, MODE_NO_TOOLBAR);
  }

  @Override
  protected void initViews() {
    ButterKnife.bind(this);
  }

  @Override
  protected void initData() {
    Bundle bundle = getIntent().getExtras();
    // Path stored under the key that VideoRecordActivity uses when it starts this screen.
    videoPath = bundle.getString(VideoRecordActivity.EXTRA_VIDEO_PATH);

    mVideoView.setVideoPath(videoPath);
  }

  @OnClick({R.id.video_view, R.id.video_start, R.id.video_upload, R.id.video_return})
  public void click(View view) {
    switch (view.getId()){
      case R.id.video_return:
        // Playback is paused before finishing so the video does not keep running while the
        // activity closes.
        if(mVideoView.isPlaying()){
          mVideoView.pause();
        }
        finish();
        break;
      case R.id.video_view:
        // Tapping the video toggles playback, and the start overlay is visible only while paused.
        if(mVideoView.isPlaying()){
          mVideoView.pause();
          startView.setVisibility(View.VISIBLE);
        }else {
          mVideoView.start();
          startView.setVisibility(View.GONE);
        }
        break;
      case R.id.video_start:
        startView.setVisibility(View.GONE);
        mVideoView.start();
        break;
      case R.id.video_upload:
        uploadVideo();
        break;
      default:
        break;
    }
  }

  public void uploadVideo() {
    showLoading(getString(R.string.str_uploading));
    // The token request carries the file's name, its last path component, alongside two fixed
    // numeric arguments.
    ApiFactory.getInstance().getApi(CommonApi.class).getUploadToken(70, 0, new File(videoPath).getName()).enqueue(new ApiCallback(UploadToken.class) {
      @Override
      public void onSuccess(Object obj) {
        handleToken((UploadToken) obj);
      }

      // Loading is hidden before startUpload so that the progress dialog replaces it.
      public void handleToken(UploadToken token) {
        hideLoading();
        startUpload(token);
      }

      @Override
      public void onFailure(String msg) {
        hideLoading();
        showToast(R.string.err_common);
      }

      @Override
      public void onError(String message) {
        hideLoading();
        showToast(message);
      }

    });
  }

  private void startUpload(UploadToken token) {
    uploadProgress = 0;
    UploadManager manager = QiniuManager.getInstance().getUploadManager();
    // The dialog's maximum is 100 to match the percentage scale below. It is not cancelable, so
    // only the completion handler dismisses it.
    final MaterialDialog progressDialog = UIHelper.showProgressBar(VideoUploadActivity.this,
        getString(R.string.str_uploading), 100);
    progressDialog.setCancelable(false);
    // Only the progress handler is supplied here; the map is empty and the remaining arguments are
    // null or false.
    UploadOptions options = new UploadOptions(new HashMap(), null, false, new UpProgressHandler() {
      public void progress(String key, double percent) {
        // Lower values than already shown are ignored, so the bar never moves backwards.
        if (uploadProgress < percent) {
          // The fraction is scaled to the dialog's range: 0.42 becomes 42.
          progressDialog.setProgress((int) (percent * 100));
          uploadProgress = percent;
        }
      }
    }, null);

    // The file is stored under the key issued with the token and is authorized by that token's
    // upload token.
    manager.put(videoPath, token.key, token.uploadtoken, new UpCompletionHandler() {
      @Override
      public void complete(String key, ResponseInfo info, JSONObject response) {
        if(progressDialog != null && progressDialog.isShowing()){
          progressDialog.dismiss();
        }
        // Only an OK response leads to the user refresh. A null or failed response only shows the
        // generic error and leaves the user on this screen.
        if (info != null && info.isOK()) {
          fetchUserWithVideo();
          showToast(R.string.success_common);
        } else {
          showToast(R.string.err_common);
        }
      }
    }, options);
  }

  private void fetchUserWithVideo() {
    showLoading("processing video");
    // Requests the userInfo and video fields for the current user's uid.
    ApiFactory.getInstance().getApi(UserApi.class).getUserInfo(user.userInfo.uid, "userInfo,video").enqueue(new ApiCallback(User.class) {
      @Override
      public void onSuccess(Object obj) {
        handleUser((User) obj);
      }

      public void handleUser(User user) {
        hideLoading();
        // Merges the fetched user through UserUtils.mergeUser, then stores the held instance in
        // UserManager.
        UserUtils.mergeUser(VideoUploadActivity.this.user, user);
        UserManager.getInstance().saveUser(VideoUploadActivity.this.user);
        // MainActivity is started after the save; this activity is not finished here.
        Intent intent = new Intent(VideoUploadActivity.this, MainActivity.class);
        startActivity(intent);
      }

      @Override
      public void onFailure(String msg) {
        hideLoading();
        // Any failure of the refetch is reported as a network error.
        showToast(R.string.err_network);
      }

      @Override
      public void onError(String message) {
        hideLoading();
        showToast(message);
      }
    });
  }
}
