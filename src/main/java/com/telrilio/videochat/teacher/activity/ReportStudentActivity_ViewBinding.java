/*
 * Binds ReportStudentActivity's fields to its layout. It sends clicks on the two conversation
 * areas and the report button to onClick, and each edit in the reason field to onTextSizeCount.
 * Each view it looks up is stored on the target, and views with listeners are also kept here so
 * unbind can remove those listeners. unbind nulls the target's fields, removes the listeners and
 * may run only once.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.base.widget.AvatarView;
import com.telrilio.videochat.teacher.R;

public class ReportStudentActivity_ViewBinding implements Unbinder {
  private ReportStudentActivity target;

  private View chooseContentView;

  private View studentContentView;

  private View educationView;

  private TextWatcher educationWatcher;

  private View reportView;

  @UiThread
  public ReportStudentActivity_ViewBinding(ReportStudentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportStudentActivity_ViewBinding(final ReportStudentActivity target, View source) {
    this.target = target;

    View view;
    // chooseContent and studentContent are plain Views, so no cast is needed, and both send clicks
    // to the same onClick.
    view = Utils.findRequiredView(source, R.id.choose_content, "field 'chooseContent' and method 'onClick'");
    target.chooseContent = view;
    chooseContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_content, "field 'studentContent' and method 'onClick'");
    target.studentContent = view;
    studentContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views only display the student card and get no listeners.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'avatarView'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'name'", TextView.class);
    target.takeTime = Utils.findRequiredViewAsType(source, R.id.item_take_time, "field 'takeTime'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'date'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.education, "field 'mEducationEt' and method 'onTextSizeCount'");
    target.mEducationEt = Utils.castView(view, R.id.education, "field 'mEducationEt'", EditText.class);
    // Kept together with the watcher below, because removeTextChangedListener must get the same
    // watcher instance that was added.
    educationView = view;
    // Only onTextChanged passes anything on, and it passes the full current text, so the counter
    // updates after every keystroke, paste or deletion.
    educationWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextSizeCount(text);
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(educationWatcher);
    // The report button has no field on the activity and is looked up only for its click listener.
    view = Utils.findRequiredView(source, R.id.report, "method 'onClick'");
    reportView = view;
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
    ReportStudentActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseContent = null;
    target.studentContent = null;
    target.avatarView = null;
    target.name = null;
    target.takeTime = null;
    target.date = null;
    target.mCountTv = null;
    target.mEducationEt = null;

    // With the listeners removed, a late click or edit cannot reach the activity after unbinding.
    chooseContentView.setOnClickListener(null);
    chooseContentView = null;
    studentContentView.setOnClickListener(null);
    studentContentView = null;
    ((TextView) educationView).removeTextChangedListener(educationWatcher);
    educationWatcher = null;
    educationView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
