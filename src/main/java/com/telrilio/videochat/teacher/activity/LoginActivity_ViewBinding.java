/*
 * Binds LoginActivity's views and listeners. The constructor looks up each view by id and stores
 * the two EditText fields and the CheckBox on the activity. It then attaches focus, check and
 * debounced click listeners that call the activity's annotated methods. Each view that gets a
 * listener is also kept in a field so unbind can detach it. unbind works once: it clears the
 * activity fields and the listeners, and throws on a second call.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrilio.videochat.teacher.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296865;

  private View view2131296754;

  private View view2131296753;

  private View view2131296593;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so each id is searched for in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // If an id is missing from the layout, findRequiredView fails with the quoted field or method
    // name in its message.
    target.usernameEdit = Utils.findRequiredViewAsType(source, R.id.email, "field 'usernameEdit'", EditText.class);
    // The password view is looked up once and serves as both the field and the source of focus
    // events.
    view = Utils.findRequiredView(source, R.id.password, "field 'passwordEdit' and method 'onIconVisiable'");
    target.passwordEdit = Utils.castView(view, R.id.password, "field 'passwordEdit'", EditText.class);
    view2131296865 = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onIconVisiable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password_cb, "field 'passwordCb' and method 'onPasswordVisiable'");
    target.passwordCb = Utils.castView(view, R.id.login_password_cb, "field 'passwordCb'", CheckBox.class);
    view2131296754 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onPasswordVisiable(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    view2131296753 = view;
    // Wraps the login click in ButterKnife's DebouncingOnClickListener, which can stop a rapid
    // second tap from starting another login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Forgot password uses the same onClick method, and the activity tells the two apart by view
    // id.
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'onClick'");
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEdit = null;
    target.passwordEdit = null;
    target.passwordCb = null;

    // Removing the listeners means the views stop holding anonymous classes that point back to the
    // activity.
    view2131296865.setOnFocusChangeListener(null);
    view2131296865 = null;
    ((CompoundButton) view2131296754).setOnCheckedChangeListener(null);
    view2131296754 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
  }
}
