/*
 * Binds StudentAliasActivity's alias EditText from the view tree and clears it again. The
 * one-argument constructor uses the window's decor view as the root. unbind works once only:
 * target is nulled on the first call, so a second call throws IllegalStateException.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class StudentAliasActivity_ViewBinding implements Unbinder {
  private StudentAliasActivity target;

  @UiThread
  public StudentAliasActivity_ViewBinding(StudentAliasActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentAliasActivity_ViewBinding(StudentAliasActivity target, View source) {
    this.target = target;

    target.mAliasEt = Utils.findRequiredViewAsType(source, R.id.alias, "field 'mAliasEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentAliasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAliasEt = null;
  }
}
