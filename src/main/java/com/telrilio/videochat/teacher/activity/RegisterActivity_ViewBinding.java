/*
 * Connects RegisterActivity's annotated fields and handlers to the views of its layout and later
 * disconnects them. The constructor looks up each view by id under the given root, casts it to the
 * field's type and stores it on the target. It then attaches listeners that pass focus, check and
 * click events on to the activity's methods. Views that carry a listener are also kept in fields
 * here so unbind can remove that listener, and unbind may be called only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View passwordView;

  private View passwordCbView;

  private View getCodeView;

  private View agreementView;

  private View registerView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView calls throw with the given description when the id is missing from the
    // layout, so a missing view fails at bind time instead of leaving a null field.
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEdit'", EditText.class);
    target.veri_codeEdit = Utils.findRequiredViewAsType(source, R.id.veri_code, "field 'veri_codeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordEdit' and method 'onIconVisiable'");
    target.passwordEdit = Utils.castView(view, R.id.password, "field 'passwordEdit'", EditText.class);
    // Kept so unbind can remove the focus listener from this view.
    passwordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onIconVisiable(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_password_cb, "field 'passwordCb' and method 'onPasswordVisiable'");
    target.passwordCb = Utils.castView(view, R.id.register_password_cb, "field 'passwordCb'", CheckBox.class);
    passwordCbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPasswordVisiable(button, isChecked);
      }
    });
    target.paypalEt = Utils.findRequiredViewAsType(source, R.id.paypal, "field 'paypalEt'", EditText.class);
    target.referrerEdit = Utils.findRequiredViewAsType(source, R.id.referral_code, "field 'referrerEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'mGetCodeTv' and method 'onClick'");
    target.mGetCodeTv = Utils.castView(view, R.id.get_code, "field 'mGetCodeTv'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap on get code or
    // register runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_agreement, "field 'agreement' and method 'onClick'");
    target.agreement = Utils.castView(view, R.id.register_agreement, "field 'agreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The register button has no field on the activity; it is looked up only to send its clicks to
    // onClick.
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, and the listeners below are removed so
    // the views no longer call into the activity.
    target.emailEdit = null;
    target.veri_codeEdit = null;
    target.passwordEdit = null;
    target.passwordCb = null;
    target.paypalEt = null;
    target.referrerEdit = null;
    target.mGetCodeTv = null;
    target.agreement = null;

    passwordView.setOnFocusChangeListener(null);
    passwordView = null;
    ((CompoundButton) passwordCbView).setOnCheckedChangeListener(null);
    passwordCbView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
