/*
 * Wires StudentReportActivity's counter TextView and report EditText, and attaches a TextWatcher
 * that passes every text change to onTextSizeCount. The watcher and the EditText are kept in
 * fields so unbind can remove that same listener before nulling all references. unbind works once
 * only: a second call finds target null and throws IllegalStateException.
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
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class StudentReportActivity_ViewBinding implements Unbinder {
  private StudentReportActivity target;

  private View reportView;

  private TextWatcher textWatcher;

  @UiThread
  public StudentReportActivity_ViewBinding(StudentReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentReportActivity_ViewBinding(final StudentReportActivity target, View source) {
    this.target = target;

    View view;
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTv'", TextView.class);
    // One lookup serves both the mReportEt field and the counter hook, and castView checks that
    // the view is an EditText.
    view = Utils.findRequiredView(source, R.id.report, "field 'mReportEt' and method 'onTextSizeCount'");
    target.mReportEt = Utils.castView(view, R.id.report, "field 'mReportEt'", EditText.class);
    reportView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged is used, and it passes the full current text p0. The before and after
        // callbacks do nothing.
        target.onTextSizeCount(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountTv = null;
    target.mReportEt = null;

    ((TextView) reportView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    reportView = null;
  }
}
