/*
 * Wires HelpActivity's four help entries to its single onJumpActivity handler. Each id is looked
 * up under the root view, given a click listener that passes the clicked view along, and kept here
 * so unbind can remove the listener. No fields of the activity are assigned, so unbind only clears
 * its own references, and it throws if run a second time.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View tutorGuideView;

  private View feedbackView;

  private View reportStudentView;

  private View staffDutiesView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, naming the handler in the message.
    // The lookups are independent of each other, so their order does not matter.
    view = Utils.findRequiredView(source, R.id.item_tutor_guide, "method 'onJumpActivity'");
    tutorGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view so onJumpActivity can tell the four entries apart by id.
        target.onJumpActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feedback, "method 'onJumpActivity'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_report_a_student, "method 'onJumpActivity'");
    reportStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_staff_duties, "method 'onJumpActivity'");
    staffDutiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpActivity(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls target directly rather than through a local copy, since there are no activity fields
    // to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tutorGuideView.setOnClickListener(null);
    tutorGuideView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    reportStudentView.setOnClickListener(null);
    reportStudentView = null;
    staffDutiesView.setOnClickListener(null);
    staffDutiesView = null;
  }
}
