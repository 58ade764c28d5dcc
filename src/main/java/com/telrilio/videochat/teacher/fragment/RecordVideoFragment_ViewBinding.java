/*
 * Wires a RecordVideoFragment to the views of its inflated layout and routes taps on six of those
 * views to fragment methods, and unbind reverses every step. The constructor looks up each view by
 * id in source and stores it in the fragment's package-visible fields, casting where a field needs
 * a TextView. The binding keeps its own reference to each view that got a click listener, so
 * unbind can detach those listeners after clearing the fragment's fields.
 */
package com.telrilio.videochat.teacher.fragment;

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

public class RecordVideoFragment_ViewBinding implements Unbinder {
  private RecordVideoFragment target;

  /**
   * Each view field here holds a clicked view only so unbind can remove its listener again.
   */
  private View viewVideoStart;

  private View viewVideoTextHint;

  private View viewVideoRecord;

  private View viewVideoReturn;

  private View viewVideoUpload;

  private View viewClickLayout;

  @UiThread
  public RecordVideoFragment_ViewBinding(final RecordVideoFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail at bind time when the id is absent from source or the view has
    // the wrong type, and the quoted text names the field or method in that error.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoViewPlus.class);
    target.mRecorderView = Utils.findRequiredViewAsType(source, R.id.recorder_view, "field 'mRecorderView'", MovieRecorderView.class);
    view = Utils.findRequiredView(source, R.id.video_start, "field 'startView' and method 'onStartVideo'");
    target.startView = view;
    viewVideoStart = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls onStartVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartVideo();
      }
    });
    target.imageHint = Utils.findRequiredView(source, R.id.video_image_hint, "field 'imageHint'");
    view = Utils.findRequiredView(source, R.id.video_text_hint, "field 'textHint' and method 'onHideTextHint'");
    target.textHint = view;
    viewVideoTextHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideTextHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_record, "field 'recordView' and method 'onRecordVideo'");
    target.recordView = view;
    viewVideoRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_upload, "field 'uploadView' and method 'onUploadVideo'");
    // The view is first found untyped because the listener goes on the plain View, then castView
    // checks that it is a TextView before it is stored in the field.
    target.uploadView = Utils.castView(view, R.id.video_upload, "field 'uploadView'", TextView.class);
    viewVideoUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_return, "field 'returnView' and method 'onDeleteView'");
    target.returnView = Utils.castView(view, R.id.video_return, "field 'returnView'", TextView.class);
    viewVideoReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteView();
      }
    });
    // Only a listener is bound here, and the fragment keeps no field for this view, so
    // viewClickLayout is the only reference to it.
    view = Utils.findRequiredView(source, R.id.click_layout, "method 'play'");
    viewClickLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.play();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordVideoFragment target = this.target;
    // A second unbind throws, since target is cleared before anything else.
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

    // Listeners are detached so these views no longer call into the fragment once it is unbound.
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
