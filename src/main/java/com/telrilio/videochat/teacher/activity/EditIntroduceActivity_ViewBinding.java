/*
 * Connects EditIntroduceActivity to its layout. The constructor looks up the counter and the
 * introduction box and stores them in the activity's fields. It also adds a TextWatcher that
 * passes every text change to onTextSizeCount. unbind undoes all of this, clearing the fields and
 * removing the watcher, and may be called only once.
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

public class EditIntroduceActivity_ViewBinding implements Unbinder {
  private EditIntroduceActivity target;

  private View introduceView;
  private TextWatcher introduceViewTextWatcher;

  @UiThread
  public EditIntroduceActivity_ViewBinding(EditIntroduceActivity target) {
    // With only the activity given, the views are searched for under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIntroduceActivity_ViewBinding(final EditIntroduceActivity target, View source) {
    this.target = target;

    View view;
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.introduce, "field 'mIntroduceEt' and method 'onTextSizeCount'");
    target.mIntroduceEt = Utils.castView(view, R.id.introduce, "field 'mIntroduceEt'", EditText.class);
    introduceView = view;
    // Only onTextChanged forwards to the activity; the before and after hooks do nothing.
    introduceViewTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        target.onTextSizeCount(sequence);
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(introduceViewTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIntroduceActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds the views, and the watcher is taken
    // off the box so later edits no longer call the activity.
    target.mCountTv = null;
    target.mIntroduceEt = null;

    ((TextView) introduceView).removeTextChangedListener(introduceViewTextWatcher);
    introduceViewTextWatcher = null;
    introduceView = null;
  }
}
