/*
 * Connects FindPasswordActivity's annotated fields and handlers to its views. The email and code
 * fields are only looked up. The code button gets a click listener, the password field a focus
 * listener and the checkbox a checked-change listener, each forwarding to the activity's method.
 * Views that hold listeners are stored here so unbind can detach them after clearing the
 * activity's fields; unbind throws if called a second time.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  private View getVeriCodeButton;

  private View passwordView;

  private View passwordCbView;

  private View submitView;

  @UiThread
  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing, and the quoted text names the field in
    // that error.
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEdit'", EditText.class);
    target.veriCodeEdit = Utils.findRequiredViewAsType(source, R.id.veri_code, "field 'veriCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_veri_code, "field 'getVeriCodeView' and method 'onGetVeriCode'");
    target.getVeriCodeView = Utils.castView(view, R.id.get_veri_code, "field 'getVeriCodeView'", TextView.class);
    getVeriCodeButton = view;
    // Filters rapid repeat taps and passes the clicked view through to onGetVeriCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVeriCode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordEdit' and method 'onIconVisiable'");
    target.passwordEdit = Utils.castView(view, R.id.password, "field 'passwordEdit'", EditText.class);
    passwordView = view;
    // Focus changes are not debounced; every gain and loss reaches onIconVisiable, which shows or
    // hides the checkbox.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onIconVisiable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_password_cb, "field 'passwordCb' and method 'onPasswordVisiable'");
    target.passwordCb = Utils.castView(view, R.id.find_password_cb, "field 'passwordCb'", CheckBox.class);
    passwordCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPasswordVisiable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    submitView = view;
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
    FindPasswordActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEdit = null;
    target.veriCodeEdit = null;
    target.getVeriCodeView = null;
    target.passwordEdit = null;
    target.passwordCb = null;

    // Detaching each listener means the views no longer hold callbacks that reference the
    // activity.
    getVeriCodeButton.setOnClickListener(null);
    getVeriCodeButton = null;
    passwordView.setOnFocusChangeListener(null);
    passwordView = null;
    ((CompoundButton) passwordCbView).setOnCheckedChangeListener(null);
    passwordCbView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
