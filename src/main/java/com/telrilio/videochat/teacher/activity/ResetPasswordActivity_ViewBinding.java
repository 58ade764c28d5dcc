/*
 * Connects ResetPasswordActivity to its layout. It finds each view by id, stores it in the
 * activity's field, and attaches listeners that forward focus changes, checkbox toggles and submit
 * clicks to the activity's matching methods. The one-argument constructor searches from the
 * window's decor view. Views that carry listeners are also kept in private fields so unbind can
 * detach them. unbind clears both the activity's fields and its own, and it may run only once.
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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
    private ResetPasswordActivity target;

    /**
     * These references exist only so unbind can remove each view's listener; the activity's own
     * fields are cleared separately.
     */
    private View submitView;
    private View oldPasswordView;
    private View oldPasswordCbView;
    private View newPasswordView;
    private View newPasswordCbView;
    private View confirmPasswordView;
    private View confirmPasswordCbView;

    @UiThread
    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Searching from the decor view covers the whole window, so the ids can sit anywhere in
        // the content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent, and castView fails if the view is not the
        // expected type; the description strings name the field or method in that error.
        view = Utils.findRequiredView(source, R.id.old_password, "field 'oldPasswordEdit' and method 'onFocusChange'");
        target.oldPasswordEdit = Utils.castView(view, R.id.old_password, "field 'oldPasswordEdit'", EditText.class);
        oldPasswordView = view;
        // All three password fields forward to the same onFocusChange, which tells them apart by
        // the view's id.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        // The checkbox is given its listener as a CompoundButton; each toggle calls
        // onPasswordVisiable with the new checked state.
        view = Utils.findRequiredView(source, R.id.old_password_cb, "field 'oldPasswordCb' and method 'onPasswordVisiable'");
        target.oldPasswordCb = Utils.castView(view, R.id.old_password_cb, "field 'oldPasswordCb'", CheckBox.class);
        oldPasswordCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onPasswordVisiable(buttonView, isChecked);
            }
        });
        // Same lookup, cast and focus forwarding, for the new-password field.
        view = Utils.findRequiredView(source, R.id.new_password, "field 'newPasswordEdit' and method 'onFocusChange'");
        target.newPasswordEdit = Utils.castView(view, R.id.new_password, "field 'newPasswordEdit'", EditText.class);
        newPasswordView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        // Toggles of this checkbox go to onNewPasswordVisiable.
        view = Utils.findRequiredView(source, R.id.new_password_cb, "field 'newPasswordCb' and method 'onNewPasswordVisiable'");
        target.newPasswordCb = Utils.castView(view, R.id.new_password_cb, "field 'newPasswordCb'", CheckBox.class);
        newPasswordCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onNewPasswordVisiable(buttonView, isChecked);
            }
        });
        // Same lookup, cast and focus forwarding, for the confirmation field.
        view = Utils.findRequiredView(source, R.id.confirm_password, "field 'confirmPasswordEdit' and method 'onFocusChange'");
        target.confirmPasswordEdit = Utils.castView(view, R.id.confirm_password, "field 'confirmPasswordEdit'", EditText.class);
        confirmPasswordView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        // Toggles of this checkbox go to onConfirmPasswordVisiable.
        view = Utils.findRequiredView(source, R.id.confirm_password_cb, "field 'confirmPasswordCb' and method 'onConfirmPasswordVisiable'");
        target.confirmPasswordCb = Utils.castView(view, R.id.confirm_password_cb, "field 'confirmPasswordCb'", CheckBox.class);
        confirmPasswordCbView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onConfirmPasswordVisiable(buttonView, isChecked);
            }
        });
        // The submit button has no field in the activity; it is looked up only to attach the click
        // listener. DebouncingOnClickListener drops repeat clicks that arrive in quick succession,
        // so a fast double tap does not send two change requests.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check makes unbind one-shot: a second call throws instead of touching fields
        // that are already cleared.
        ResetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields are valid only between binding and this point.
        target.oldPasswordEdit = null;
        target.oldPasswordCb = null;
        target.newPasswordEdit = null;
        target.newPasswordCb = null;
        target.confirmPasswordEdit = null;
        target.confirmPasswordCb = null;

        // Each listener is removed before its reference is dropped, so the views stop calling back
        // into the activity.
        oldPasswordView.setOnFocusChangeListener(null);
        oldPasswordView = null;
        ((CompoundButton) oldPasswordCbView).setOnCheckedChangeListener(null);
        oldPasswordCbView = null;
        newPasswordView.setOnFocusChangeListener(null);
        newPasswordView = null;
        ((CompoundButton) newPasswordCbView).setOnCheckedChangeListener(null);
        newPasswordCbView = null;
        confirmPasswordView.setOnFocusChangeListener(null);
        confirmPasswordView = null;
        ((CompoundButton) confirmPasswordCbView).setOnCheckedChangeListener(null);
        confirmPasswordCbView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
