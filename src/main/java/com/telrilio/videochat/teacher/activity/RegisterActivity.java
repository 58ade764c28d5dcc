/*
 * Registers a teacher account by email: the user asks for a verification code, which disables the
 * code button and starts a countdown, then submits email, code, password and the optional referral
 * and PayPal fields. Input is checked on the device before any request, and each check that fails
 * stops the action with a toast and moves focus to the field at fault. A successful registration
 * stores the returned user and token, then logs in with the same credentials and opens the main
 * screen in a fresh task. The Handler drives the countdown with one message per second and is
 * cleared in onDestroy, so no ticks arrive after teardown.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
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

import com.telrilio.base.Env;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.base.utils.StringUtils;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.AppUtils;
import com.telrilio.videochat.teacher.R;
import com.tools.util.RegexUtil;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.email)
    EditText emailEdit;
    @BindView(R.id.veri_code)
    EditText veri_codeEdit;
    @BindView(R.id.password)
    EditText passwordEdit;
    @BindView(R.id.register_password_cb)
    CheckBox passwordCb;
    @BindView(R.id.paypal)
    EditText paypalEt;
    @BindView(R.id.referral_code)
    EditText referrerEdit;
    @BindView(R.id.get_code)
    TextView mGetCodeTv;
    @BindView(R.id.register_agreement)
    TextView agreement;

    /**
     * Seconds left before the code button is enabled again. updateCountdown decrements before it
     * displays, so the first value shown is 119, and the count is reset to 120 once it drops below
     * zero.
     */
    private int countdown = 120;
    // Each message advances the verification-code countdown by one second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            updateCountdown();
        }
    };

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_register, R.string.title_activity_register);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs once when the code has been sent and then once per handler message. A call that leaves
     * countdown at zero or above shows the value and schedules the next tick a second later. The
     * call that takes it to -1 ends the chain, restores the label and enables the button. Counting
     * from 120, the values 119 down to 0 are shown, so the button stays disabled for about 120
     * seconds.
     */
    private void updateCountdown() {
        countdown--;
        if (countdown < 0) {
            countdown = 120;
            mGetCodeTv.setEnabled(true);
            mGetCodeTv.setText(R.string.find_password_get_veri_code);
        } else {
            mGetCodeTv.setText(getString(R.string.find_password_get_veri_code_count_down, countdown));
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Shows the visibility toggle only while the password field has focus. INVISIBLE, unlike GONE,
     * keeps the toggle's space in the layout, so the form does not shift when focus moves.
     */
    @OnFocusChange(R.id.password)
    void onIconVisiable(View v, boolean focus) {
        if (focus) {
            passwordCb.setVisibility(View.VISIBLE);
        } else {
            passwordCb.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches the password field between plain and masked text, then puts the cursor at the end
     * of the current text so typing carries on where it stopped.
     */
    @OnCheckedChanged(R.id.register_password_cb)
    void onPasswordVisiable(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    /**
     * One handler for the code button, the agreement link and the register button, chosen by view
     * id.
     */
    @OnClick({R.id.register_agreement, R.id.get_code, R.id.register})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                String email = emailEdit.getText().toString().trim();
                // This check uses RegexUtil, while registration below uses StringUtils. An empty
                // email and a malformed one get different toasts.
                if (TextUtils.isEmpty(email) || !RegexUtil.isEmail(email)) {
                    showToast(TextUtils.isEmpty(email) ? R.string.err_none_email : R.string.err_format_email);
                    emailEdit.requestFocus();
                    break;
                }
                // The button is disabled before the request so it cannot be pressed again while
                // sending. Both failure callbacks enable it again, while success leaves it
                // disabled and starts the countdown.
                mGetCodeTv.setEnabled(false);
                showLoading();
                ApiFactory.getInstance().getApi(CommonApi.class).sendVerifyCode(1, email).enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        showToast(R.string.str_operate_success);
                        updateCountdown();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        showToast(R.string.err_network);
                        mGetCodeTv.setEnabled(true);
                    }

                    @Override
                    public void onError(String message) {
                        hideLoading();
                        showToast(message);
                        mGetCodeTv.setEnabled(true);
                    }
                });
                break;
            case R.id.register_agreement:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.settings_app_protocol));
                // Opens the teacher protocol page in WebActivity, with the URL taken from the
                // current environment.
                intent.putExtra(WebActivity.EXTRA_URL, Env.getEnv().PROTOCOL_URL_TEACHER);
                startActivity(intent);
                break;
            case R.id.register:
                String emailRegister = emailEdit.getText().toString().trim();
                String veriCode = veri_codeEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // The referral code is upper-cased after trimming and is sent even when empty. The
                // password is trimmed too, so spaces around it never become part of it.
                String referralCode = referrerEdit.getText().toString().trim().toUpperCase();
                // Checks run in form order: email present, email format, code present, password
                // present, password length. Each break leaves the switch at the first failure
                // without sending anything.
                if (emailRegister.equals("")) {
                    showToast(R.string.err_none_email);
                    emailEdit.requestFocus();
                    break;
                } else if (!StringUtils.isEmail(emailRegister)) {
                    showToast(R.string.err_format_email);
                    emailEdit.requestFocus();
                    break;
                }
                if (veriCode.equals("")) {
                    showToast(R.string.err_none_verify_code);
                    veri_codeEdit.requestFocus();
                    break;
                }
                if (password.equals("")) {
                    showToast(R.string.err_none_password);
                    passwordEdit.requestFocus();
                    break;
                }
                // Length is counted after trimming: "abc12" has five characters and is rejected,
                // while "abc123" passes.
                if (password.length() < 6) {
                    showToast(R.string.err_format_password);
                    passwordEdit.requestFocus();
                    break;
                }
                doRegister(emailRegister, password, referralCode, veriCode);
                break;
        }
    }

    /**
     * Builds the form as a map. Email, password, code, a user_type of "1" and the referrer are
     * always present, and the account key is added only when the PayPal field is not blank. The
     * callback parses the reply as a User.
     */
    private void doRegister(final String email, final String password, String referralCode, String code) {
        showLoading(getString(R.string.loading_register));
        HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("code", code);
        map.put("user_type", "1");
        map.put("referrer", referralCode);
        String paypal = paypalEt.getText().toString().trim();
        if (!TextUtils.isEmpty(paypal)) {
            map.put("account", paypal);
        }
        ApiFactory.getInstance().getApi(UserApi.class).register(map, AppUtils.getClientInfo(this, "Teacher"),
                "userInfo,avatar,token,teacher,video,credits,photo").enqueue(new ApiCallback(User.class) {
            @Override
            public void onSuccess(Object o) {
                onRegistered((User) o);
            }

            // Stores the new user and token at once, records the email for later logins, then logs
            // in with the same email and password. The loading indicator is hidden here, so the
            // login request runs without one.
            public void onRegistered(User data) {
                hideLoading();
                showToast(R.string.success_register);
                UserManager.getInstance().saveUser(data);
                TokenUtil.saveToken(data.token);
                saveLoginInfo(email, password);
                login(email, password);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                showToast(R.string.err_network);
            }

            @Override
            public void onError(String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * Second request after registration. Only a non-null user moves on: it is stored again with
     * its token, the two saved course-record ids are reset to -1, and the main screen opens. A
     * null user does nothing and leaves this screen open. Both failure callbacks show the message
     * exactly as received.
     */
    private void login(String email, String password) {
        ApiFactory.getInstance().getApi(UserApi.class).login(email, password, AppUtils.getClientInfo(this, "Teacher"),
                "userInfo,token,avatar,teacher,video,credits,photo").enqueue(new ApiCallback(User.class) {
            @Override
            public void onSuccess(Object o) {
                onLoggedIn((User) o);
            }

            public void onLoggedIn(User data) {
                if (data != null) {
                    UserManager.getInstance().saveUser(data);
                    TokenUtil.saveToken(data.token);
                    PreferencesUtils.putInt(RegisterActivity.this, "teacher_course_record_menuid", -1);
                    PreferencesUtils.putInt(RegisterActivity.this, "teacher_course_record_courseid", -1);
                    goToMain();
                }
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }

    /**
     * Keeps the email under login_user and overwrites login_pwd with an empty string, not the
     * password.
     */
    private void saveLoginInfo(String email, String password) {
        PreferencesUtils.putString(this, "login_user", email);
        PreferencesUtils.putString(this, "login_pwd", "");
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so updateCountdown never touches views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * CLEAR_TASK together with NEW_TASK makes the main screen the root of a fresh task, removing
     * this activity and the rest of the back stack.
     */
    protected void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
