/*
 * Lets the user change their password. Each of the three password fields has a checkbox that is
 * visible only while that field has focus, and ticking it shows the field's text instead of
 * masking it. The submit button checks the fields in order before sending the old and new password
 * to UserApi.changePassword. ButterKnife.bind in bindViews fills the six view fields and attaches
 * every handler, so none of them work before that call. On success the user is sent to
 * LoginActivity in a fresh task; on failure or error they stay on the form and see a toast.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.telrilio.base.api.ApiCallbackAdapter;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Each EditText is paired with the CheckBox declared after it; all six ids must exist in
     * activity_reset_password or binding fails.
     */
    @BindView(R.id.old_password)
    EditText oldPasswordEdit;
    @BindView(R.id.old_password_cb)
    CheckBox oldPasswordCb;
    @BindView(R.id.new_password)
    EditText newPasswordEdit;
    @BindView(R.id.new_password_cb)
    CheckBox newPasswordCb;
    @BindView(R.id.confirm_password)
    EditText confirmPasswordEdit;
    @BindView(R.id.confirm_password_cb)
    CheckBox confirmPasswordCb;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_reset_password, R.string.title_activity_reset_password);
    }

    @Override
    protected void bindViews() {
        // Fills the view fields and attaches the focus, checked-change and submit listeners; every
        // handler below depends on this having run.
        ButterKnife.bind(this);
    }

    /**
     * The form starts empty, so there is nothing to load.
     */
    @Override
    protected void initData() {

    }

    /**
     * One handler serves all three fields, and the switch maps the field whose focus changed to
     * its own checkbox. INVISIBLE rather than GONE keeps the checkbox's space, so the layout does
     * not shift as focus moves between fields.
     */
    @OnFocusChange({R.id.old_password, R.id.new_password, R.id.confirm_password})
    void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.old_password:
                if (hasFocus) {
                    oldPasswordCb.setVisibility(View.VISIBLE);
                } else {
                    oldPasswordCb.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.new_password:
                if (hasFocus) {
                    newPasswordCb.setVisibility(View.VISIBLE);
                } else {
                    newPasswordCb.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.confirm_password:
                if (hasFocus) {
                    confirmPasswordCb.setVisibility(View.VISIBLE);
                } else {
                    confirmPasswordCb.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Checked shows the old password as plain text through HideReturnsTransformationMethod;
     * unchecked masks it with PasswordTransformationMethod. Both branches put the cursor back at
     * the end of the text, so typing continues where it left off.
     */
    @OnCheckedChanged(R.id.old_password_cb)
    void onPasswordVisiable(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
        } else {
            oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
        }
    }

    /**
     * Same show/mask toggle as onPasswordVisiable, applied to the new-password field.
     */
    @OnCheckedChanged(R.id.new_password_cb)
    void onNewPasswordVisiable(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordEdit.setSelection(newPasswordEdit.getText().length());
        } else {
            newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordEdit.setSelection(newPasswordEdit.getText().length());
        }
    }

    /**
     * Same show/mask toggle, applied to the confirmation field.
     */
    @OnCheckedChanged(R.id.confirm_password_cb)
    void onConfirmPasswordVisiable(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
        } else {
            confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
        }
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        // Inputs are trimmed, so leading and trailing spaces are never sent and a field holding
        // only spaces counts as empty.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();

        // The checks run in field order and stop at the first failure, focusing that field and
        // showing its message. For example, if both the old and new fields are empty, only the
        // old-password error is shown.
        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordEdit.requestFocus();
            showToast(R.string.err_settings_old_password_null);
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            newPasswordEdit.requestFocus();
            showToast(R.string.err_settings_new_password_null);
            return;
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            showToast(R.string.err_settings_confirm_password_null);
            return;
        }

        // The comparison is made after trimming, so "abc " and "abc" match. On a mismatch, focus
        // goes to the confirmation field.
        if (!newPassword.equals(confirmPassword)) {
            confirmPasswordEdit.requestFocus();
            showToast(R.string.err_passwords_differ);
            return;
        }

        // Each of the three callbacks hides this loading indicator, so it is cleared whatever the
        // outcome.
        showLoading();
        // The request is asynchronous and sends only the trimmed old and new passwords, not the
        // confirmation; the callbacks decide where the user ends up.
        ApiFactory.getInstance().getApi(UserApi.class).changePassword(oldPassword, newPassword).enqueue(new ApiCallbackAdapter() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();

                showToast(R.string.str_operate_success);
                // After a successful change, the user must sign in again.
                startLoginActivity();
            }

            @Override
            public void onFailure() {
                hideLoading();

                // onFailure carries no message, so a generic error string is shown; onError shows
                // the message it receives instead.
                showToast(R.string.err_common);
            }

            @Override
            public void onError(String msg) {
                hideLoading();

                showToast(msg);
            }
        });
    }

    /**
     * CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
     * LoginActivity becomes the only screen and Back cannot return here. finish() also ends this
     * activity.
     */
    protected void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
