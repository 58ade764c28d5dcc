/*
 * Binds RecordVideoActivity's recorder view, video view and controls from its layout into eight
 * activity fields. Clicks on six views are routed to the activity's single onClick(View), which
 * branches on the view id. Each clicked view is also kept privately so unbind() can detach its
 * listener; unbind() then clears the activity fields and may be called only once.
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
import com.telrilio.videochat.teacher.util.MovieRecorderView;

public class RecordVideoActivity_ViewBinding implements Unbinder {
  private RecordVideoActivity target;

  /**
   * These fields hold the views that were given click listeners, kept only for unbind().
   * click_layout has no activity field and is reachable only through viewClickLayout.
   */
  private View viewVideoStart;

  private View viewVideoTextHint;

  private View viewVideoRecord;

  private View viewVideoUpload;

  private View viewVideoReturn;

  private View viewClickLayout;

  @UiThread
  public RecordVideoActivity_ViewBinding(RecordVideoActivity target) {
    // Searches the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordVideoActivity_ViewBinding(final RecordVideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if its id is missing or the view is of another
    // class, so the layout must declare every one of these ids.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoViewPlus.class);
    target.mRecorderView = Utils.findRequiredViewAsType(source, R.id.recorder_view, "field 'mRecorderView'", MovieRecorderView.class);
    // startView, imageHint, textHint and recordView are plain View fields, so they are stored
    // without a cast. uploadView and returnView are cast to TextView, which throws if the layout
    // declares another type.
    view = Utils.findRequiredView(source, R.id.video_start, "field 'startView' and method 'onClick'");
    target.startView = view;
    viewVideoStart = view;
    // The debouncing listener suppresses clicks arriving in rapid succession before forwarding the
    // clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageHint = Utils.findRequiredView(source, R.id.video_image_hint, "field 'imageHint'");
    view = Utils.findRequiredView(source, R.id.video_text_hint, "field 'textHint' and method 'onClick'");
    target.textHint = view;
    viewVideoTextHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_record, "field 'recordView' and method 'onClick'");
    target.recordView = view;
    viewVideoRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_upload, "field 'uploadView' and method 'onClick'");
    target.uploadView = Utils.castView(view, R.id.video_upload, "field 'uploadView'", TextView.class);
    viewVideoUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_return, "field 'returnView' and method 'onClick'");
    target.returnView = Utils.castView(view, R.id.video_return, "field 'returnView'", TextView.class);
    viewVideoReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_layout, "method 'onClick'");
    viewClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVideoActivity target = this.target;
    // Fails on a repeated call, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.mRecorderView = null;
    target.startView = null;
    target.imageHint = null;
    target.textHint = null;
    target.recordView = null;
    target.uploadView = null;
    target.returnView = null;

    // Detaching the listeners stops clicks from reaching an unbound activity through the anonymous
    // listeners that capture it.
    viewVideoStart.setOnClickListener(null);
    viewVideoStart = null;
    viewVideoTextHint.setOnClickListener(null);
    viewVideoTextHint = null;
    viewVideoRecord.setOnClickListener(null);
    viewVideoRecord = null;
    viewVideoUpload.setOnClickListener(null);
    viewVideoUpload = null;
    viewVideoReturn.setOnClickListener(null);
    viewVideoReturn = null;
    viewClickLayout.setOnClickListener(null);
    viewClickLayout = null;
  }
}
