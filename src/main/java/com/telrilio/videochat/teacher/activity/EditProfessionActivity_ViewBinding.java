/*
 * Finds the profession box in EditProfessionActivity's layout and stores it in professionEdit;
 * unbind sets the field back to null and refuses to run twice.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class EditProfessionActivity_ViewBinding implements Unbinder {
  private EditProfessionActivity target;

  @UiThread
  public EditProfessionActivity_ViewBinding(EditProfessionActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfessionActivity_ViewBinding(EditProfessionActivity target, View source) {
    this.target = target;

    // This is a required lookup, so the layout must contain R.id.profession as an EditText.
    target.professionEdit = Utils.findRequiredViewAsType(source, R.id.profession, "field 'professionEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfessionActivity target = this.target;
    // A second call throws IllegalStateException since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.professionEdit = null;
  }
}
