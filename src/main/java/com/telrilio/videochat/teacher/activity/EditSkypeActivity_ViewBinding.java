/*
 * Finds the Skype box in EditSkypeActivity's layout and stores it in skypeEt; unbind clears the
 * field and may be called only once.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class EditSkypeActivity_ViewBinding implements Unbinder {
  private EditSkypeActivity target;

  @UiThread
  public EditSkypeActivity_ViewBinding(EditSkypeActivity target) {
    // Views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditSkypeActivity_ViewBinding(EditSkypeActivity target, View source) {
    this.target = target;

    target.skypeEt = Utils.findRequiredViewAsType(source, R.id.skype, "field 'skypeEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditSkypeActivity target = this.target;
    // Calling unbind again throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skypeEt = null;
  }
}
