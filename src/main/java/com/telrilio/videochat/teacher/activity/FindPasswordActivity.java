/*
 * Password recovery screen: the user enters an email, requests a verification code, then submits
 * the email, a new password and the code. Requesting a code disables its button. On success it
 * starts a once-per-second countdown, driven by a Handler that re-posts a message to itself until
 * the count runs out and the button is re-enabled. A checkbox, shown only while the password field
 * has focus, toggles whether the password appears in clear text. onDestroy removes pending
 * countdown messages so no tick touches views after the screen is gone.
 */
package com.telrilio.videochat.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.telrilio.base.api.ApiCallbackAdapter;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.veri_code)
    EditText veriCodeEdit;
    @BindView(R.id.get_veri_code)
    TextView getVeriCodeView;
    @BindView(R.id.find_password_cb)
    CheckBox passwordCb;
    @BindView(R.id.email)
    EditText emailEdit;
    @BindView(R.id.password)
    EditText passwordEdit;

    /**
     * 倒计时时间
     */
    private int countdownSeconds = 120;

    /**
     * Created without an explicit Looper, so it runs on the thread that builds the activity; each
     * message advances the countdown by one step.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateCountdown();
        }
    };


    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_find_password, R.string.title_find_password);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // 根据复选框状态设置密码是否可见
        boolean checked = passwordCb.isChecked();
        // The checked-change listener fires only on changes, so the starting display mode is
        // applied here to match the checkbox's initial state.
        if (checked) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * 更新倒计时状态
     */
    private void updateCountdown() {
        // Decrements before checking, so the first call after a successful send shows 119. The
        // count then reaches 0, and the next tick, at -1, resets to 120 and restores the button,
        // about 120 seconds after the send.
        countdownSeconds--;
        if (countdownSeconds < 0) {
            countdownSeconds = 120;
            getVeriCodeView.setEnabled(true);
            getVeriCodeView.setText(R.string.find_password_get_veri_code);
        } else {
            String time = getString(R.string.find_password_get_veri_code_count_down,
                    countdownSeconds);
            getVeriCodeView.setText(time);
            // Re-arms the next tick; the chain ends only by reaching the reset branch or when
            // onDestroy clears the queue.
            countdownHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @OnFocusChange(R.id.password)
    void onIconVisiable(View v, boolean hasFocus) {
        if (hasFocus) {
            passwordCb.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so the layout does not shift
            // when focus moves.
            passwordCb.setVisibility(View.INVISIBLE);
        }
    }

    @OnCheckedChanged(R.id.find_password_cb)
    void onPasswordVisiable(CompoundButton v, boolean check) {
        if (check) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the text after the display mode changes, so typing
        // continues where it left off.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @OnClick(R.id.get_veri_code)
    void onGetVeriCode(View v) {
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.err_none_email);
            emailEdit.requestFocus();
            return;
        }
        // Disabled before the request so repeated taps cannot send several codes. Only the failure
        // paths re-enable it; success leaves it disabled for the countdown.
        getVeriCodeView.setEnabled(false);
        showLoading();
        CommonApi commonApi = ApiFactory.getInstance().getApi(CommonApi.class);
        commonApi.sendVerifyCode(2, email).enqueue(new ApiCallbackAdapter() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                showToast(R.string.find_password_send_success);
                // The only place the countdown chain starts.
                updateCountdown();
            }

            @Override
            public void onFailure() {
                hideLoading();
                getVeriCodeView.setEnabled(true);
                showToast(R.string.err_common);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                getVeriCodeView.setEnabled(true);
                showToast(msg);
            }
        });
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        String email = emailEdit.getText().toString().trim();
        // Fields are checked in the order email, password, code; the first empty one gets a
        // message and focus, and nothing is sent.
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.find_password_email);
            emailEdit.requestFocus();
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.find_password_pwd);
            passwordEdit.requestFocus();
            return;
        }
        String veriCode = veriCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(veriCode)) {
            showToast(R.string.find_password_veri_code);
            veriCodeEdit.requestFocus();
            return;
        }

        //submit find password
        showLoading();
        UserApi userApi = ApiFactory.getInstance().getApi(UserApi.class);
        userApi.findPassword(email, password, veriCode).enqueue(new ApiCallbackAdapter() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                showToast(R.string.str_operate_success);
                // Closes the screen on success; both error paths leave the input in place for a
                // retry.
                finish();
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast(R.string.err_common);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears every pending countdown message; otherwise a queued tick would update the views
        // of a destroyed activity.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
