/*
 * Binds the four view fields of VideoUploadActivity and routes clicks on all four views to its
 * click method. Each click goes through ButterKnife's DebouncingOnClickListener, which suppresses
 * rapid repeated clicks. Each bound view is also kept in its own reference field so that unbind
 * can detach the listeners after the activity's fields are cleared. The one-argument constructor
 * binds against the activity window's decor view.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.base.widget.VideoViewPlus;
import com.telrilio.videochat.teacher.R;

public class VideoUploadActivity_ViewBinding implements Unbinder {
  private VideoUploadActivity target;

  /**
   * These references outlive the activity's fields, which unbind nulls first, and are what let
   * unbind reach the views to remove their listeners.
   */
  private View videoViewRef;
  private View startViewRef;
  private View uploadViewRef;
  private View returnViewRef;

  @UiThread
  public VideoUploadActivity_ViewBinding(VideoUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoUploadActivity_ViewBinding(final VideoUploadActivity target, View source) {
    this.target = target;

    View view;
    // The error text names both the field and the method, so a missing id reports everything that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'mVideoView' and method 'click'");
    // castView throws if the view found is not a VideoViewPlus.
    target.mVideoView = Utils.castView(view, R.id.video_view, "field 'mVideoView'", VideoViewPlus.class);
    videoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on as is; click dispatches on its id.
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_start, "field 'startView' and method 'click'");
    // startView is declared as a plain View, so no cast is needed.
    target.startView = view;
    startViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_upload, "field 'uploadView' and method 'click'");
    target.uploadView = Utils.castView(view, R.id.video_upload, "field 'uploadView'", TextView.class);
    uploadViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_return, "field 'returnView' and method 'click'");
    target.returnView = Utils.castView(view, R.id.video_return, "field 'returnView'", TextView.class);
    returnViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoUploadActivity target = this.target;
    // Unbinding twice throws because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.startView = null;
    target.uploadView = null;
    target.returnView = null;

    // Removing the listeners drops the closures that hold the activity, then each reference is
    // cleared.
    videoViewRef.setOnClickListener(null);
    videoViewRef = null;
    startViewRef.setOnClickListener(null);
    startViewRef = null;
    uploadViewRef.setOnClickListener(null);
    uploadViewRef = null;
    returnViewRef.setOnClickListener(null);
    returnViewRef = null;
  }
}
