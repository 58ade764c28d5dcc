/*
 * Binds the five view fields of VideoRecordActivity from a root view and clears them on unbind.
 * The one-argument constructor uses the activity window's decor view as that root.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.util.MovieRecorderView;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.mRecorderView = Utils.findRequiredViewAsType(source, R.id.recorder_view, "field 'mRecorderView'", MovieRecorderView.class);
    target.imageHint = Utils.findRequiredView(source, R.id.video_image_hint, "field 'imageHint'");
    target.textHint = Utils.findRequiredView(source, R.id.video_text_hint, "field 'textHint'");
    target.recordView = Utils.findRequiredView(source, R.id.video_record, "field 'recordView'");
    target.shootView = Utils.findRequiredViewAsType(source, R.id.shoot_button, "field 'shootView'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, which is how a repeated unbind is detected.
    this.target = null;

    target.mRecorderView = null;
    target.imageHint = null;
    target.textHint = null;
    target.recordView = null;
    target.shootView = null;
  }
}
