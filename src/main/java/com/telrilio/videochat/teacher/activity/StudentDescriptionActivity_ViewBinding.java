/*
 * Wires StudentDescriptionActivity's views: it finds the counter TextView and the description
 * EditText, and attaches a TextWatcher that forwards each text change to onTextSizeCount. The
 * watcher and its view are kept in fields so unbind can detach that exact listener before nulling
 * every reference. A second unbind throws IllegalStateException because target is already null.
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

public class StudentDescriptionActivity_ViewBinding implements Unbinder {
  private StudentDescriptionActivity target;

  private View descriptionView;

  private TextWatcher textWatcher;

  @UiThread
  public StudentDescriptionActivity_ViewBinding(StudentDescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentDescriptionActivity_ViewBinding(final StudentDescriptionActivity target, View source) {
    this.target = target;

    View view;
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTv'", TextView.class);
    // One lookup serves both the field and the text-change hook. The description string names both
    // uses, so an error about a missing view points at each of them.
    view = Utils.findRequiredView(source, R.id.description, "field 'mDescriptionEt' and method 'onTextSizeCount'");
    target.mDescriptionEt = Utils.castView(view, R.id.description, "field 'mDescriptionEt'", EditText.class);
    descriptionView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards, passing the whole current text p0. The other two callbacks
        // are empty, so the counter updates once per edit.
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
    StudentDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountTv = null;
    target.mDescriptionEt = null;

    ((TextView) descriptionView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    descriptionView = null;
  }
}
