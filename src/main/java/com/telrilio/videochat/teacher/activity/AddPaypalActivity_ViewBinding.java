/*
 * Wires AddPaypalActivity's email field and submit button from a root view and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root. The button
 * gets a debounced listener that forwards clicks to onSubmit.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class AddPaypalActivity_ViewBinding implements Unbinder {
  private AddPaypalActivity target;

  private View submitView;

  @UiThread
  public AddPaypalActivity_ViewBinding(AddPaypalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPaypalActivity_ViewBinding(final AddPaypalActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no email view of type EditText; the message names the field.
    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.email, "field 'usernameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPaypalActivity target = this.target;
    // A second unbind fails at once, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEdit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
