/*
 * Connects FeedbackActivity's annotated fields and handlers to its views. The constructor looks up
 * each id under a root view, stores the views on the activity, and attaches a text watcher and a
 * click listener that call back into it. The views that hold listeners are also kept here so
 * unbind can detach them. unbind may run only once, and afterwards the activity's fields are null.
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

import com.telrilio.videochat.teacher.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View feedbackView;

  private TextWatcher textWatcher;

  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent, and the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedbackEdit' and method 'onTextSizeCount'");
    target.feedbackEdit = Utils.castView(view, R.id.feedback, "field 'feedbackEdit'", EditText.class);
    feedbackView = view;
    textWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextSizeCount(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView)view).addTextChangedListener(textWatcher);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    submitView = view;
    // Filters repeat taps that arrive in quick succession, which limits duplicate submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackEdit = null;
    target.mCountTv = null;

    ((TextView)feedbackView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    feedbackView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
