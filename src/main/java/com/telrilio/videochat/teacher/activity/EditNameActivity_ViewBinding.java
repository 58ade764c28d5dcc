/*
 * Looks up the first-name and last-name boxes in EditNameActivity's layout and stores them in its
 * fields; unbind clears both fields and may be called only once. The first-name box is bound as a
 * TextView and the last-name box as an EditText, matching the field types.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    // Without a given root, views are found under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target, View source) {
    this.target = target;

    target.firstname_et = Utils.findRequiredViewAsType(source, R.id.firstname_edittext, "field 'firstname_et'", TextView.class);
    target.lastname_et = Utils.findRequiredViewAsType(source, R.id.lastname_edittext, "field 'lastname_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameActivity target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstname_et = null;
    target.lastname_et = null;
  }
}
