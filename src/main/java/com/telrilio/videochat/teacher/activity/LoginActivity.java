/*
 * Runs the teacher login screen. It fills in the last saved username, checks the typed email and
 * password, and sends them to the user login API. When the API returns a user, it stores that user
 * and the token and opens MainActivity. ButterKnife.bind in initViews must run before any field or
 * annotated handler is used, because the generated binding class sets both up. The request
 * callback hides the loading dialog on every outcome. Only the success path writes preferences and
 * calls finish, which takes login out of the back stack.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.activity.NetworkCheckActivity;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.AppUtils;
import com.telrilio.videochat.teacher.R;
import com.tools.util.RegexUtil;

public class LoginActivity extends BaseActivity {
    /**
     * Email field. initViews fills it from the login_user preference, and the login click trims it
     * and requires an email format.
     */
    @BindView(R.id.email)
    EditText    usernameEdit;
    /**
     * Password field. Its focus changes show or hide passwordCb, and that checkbox switches the
     * text between masked and plain.
     */
    @BindView(R.id.password)
    EditText    passwordEdit;
    /**
     * Show-password checkbox. It is visible only while the password field has focus.
     */
    @BindView(R.id.login_password_cb)
    CheckBox    passwordCb;
    /**
     * 加载布局.
     */
    @Override
    protected void initLayout() {
        // Inflates the login layout with its title and a menu. The menu's register item is handled
        // in onMenuItemClick.
        setContentLayout(R.layout.activity_login, R.string.title_activity_login, R.menu.menu_login,
                MODE_NO_BACK);
    }

    /**
     * 初始化.
     */
    @Override
    protected void initViews() {
        // Binding comes first. Until it runs, the three fields are null and no focus, check or
        // click listener is attached.
        ButterKnife.bind(this);
        // Fills in the username saved by the last successful login. With nothing stored, the empty
        // default leaves the field blank.
        usernameEdit.setText(getSavedUsername());
        // Puts the cursor after the filled-in text by reading the preference again. An empty value
        // puts it at position 0.
        usernameEdit.setSelection(getSavedUsername().length());
    }
    /**
     * 初始化数据.
     */
    @Override
    protected void initData() {

    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the register item starts anything. Every menu click, matched or not, is reported as
        // handled by returning true.
        switch (menuItem.getItemId()) {
            case R.id.menu_regist:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
        return true;
    }

    @OnFocusChange(R.id.password)
    void onIconVisiable(View view, boolean hasFocus) {
        // INVISIBLE rather than GONE keeps the checkbox's layout space, so the row does not shift
        // when focus moves.
        if (hasFocus) {
            passwordCb.setVisibility(View.VISIBLE);
        } else {
            passwordCb.setVisibility(View.INVISIBLE);
        }
    }

    @OnCheckedChanged(R.id.login_password_cb)
    void onPasswordVisiable(CompoundButton compoundButton, boolean isChecked) {
        // Checked shows plain text through HideReturnsTransformationMethod. Unchecked masks the
        // text with PasswordTransformationMethod.
        if(isChecked){
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Both branches put the cursor back at the end of the text after the transformation is
            // swapped.
            passwordEdit.setSelection(passwordEdit.getText().length());
        }else{
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setSelection(passwordEdit.getText().length());
        }
    }

    /**
     * One handler serves the login button and the forgot-password link, and it branches on the
     * clicked view's id.
     */
    @OnClick( {R.id.login, R.id.forgot_password } )
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgot_password: //forgot password
                startActivity(new Intent(this,FindPasswordActivity.class));
                break;
            case R.id.login:
                // Checks run in this order: email, empty password, then password length. The first
                // failing check shows its hint, focuses its field and returns without sending a
                // request.
                String username = usernameEdit.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(username)
                        || !RegexUtil.isEmail(username)) {
                    showToast(R.string.login_email_hint);
                    usernameEdit.requestFocus();
                    return;
                }
                // The password is trimmed too, so "  abc123  " is checked and sent as "abc123".
                String password = passwordEdit.getText().toString()
                        .trim();
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.login_password_hint);
                    passwordEdit.requestFocus();
                    return;
                }

                // Allows 6 to 16 characters inclusive after trimming. "abc12" (5) is refused,
                // "abc123" (6) passes, and a 17-character value is refused.
                if (password.length() < 6 || password.length() > 16) {
                    showToast(R.string.login_password_length_hint);
                    passwordEdit.requestFocus();
                    return;
                }
                login(username, password);
                break;
        }
    }

    /**
     * Returns the stored login_user value, or an empty string when none is saved.
     */
    private String getSavedUsername() {
        return PreferencesUtils.getString(LoginActivity.this, "login_user", "");
    }

    private String getSavedPassword() {
        return PreferencesUtils.getString(LoginActivity.this, "login_pwd", "");
    }

    /**
     * Called only from handleLoginResult, so the username that fills the field next time is one
     * the server accepted.
     */
    private void saveCredentials(String username, String password) {
        PreferencesUtils.putString(LoginActivity.this, "login_user", username);
        PreferencesUtils.putString(LoginActivity.this, "login_pwd", "");
    }

    /**
     * Shows the loading dialog, then queues the login request. Each of the three callback paths
     * hides the dialog again.
     */
    private void login(final String username, final String password) {
        showLoading(getString(R.string.loading_login));
        // 请求登录接口
        ApiFactory.getInstance().getApi(UserApi.class)
                .login(username, password, AppUtils.getClientInfo(this, "Teacher"),
                        "userInfo,token,avatar,teacher,video,credits,photo")
                .enqueue(new ApiCallback(User.class) {
                    @Override
                    public void onSuccess(Object result) {
                        // The callback was built with User.class, so the result is cast to User
                        // here.
                        handleLoginResult((User) result);
                    }

                    @Override
                    public void onFailure(String reason) {
                        hideLoading();
                        // Transport failures get a "Network error" prefix, while onError shows the
                        // returned reason unchanged.
                        showToast("Network error " + reason);
                    }

                    @Override
                    public void onError(String reason) {
                        hideLoading();
                        showToast(reason);
                    }

                    public void handleLoginResult(User user) {
                        hideLoading();
                        // A null user only hides the dialog: no toast is shown and the screen
                        // stays open.
                        if (null != user) {
                            // The user and token are stored before MainActivity is started.
                            UserManager.getInstance().saveUser(user);
                            TokenUtil.saveToken(user.token);
                            // 将用户登录信息保存到本地
                            saveCredentials(username, password);
                            // Every successful login sets both course-record preference keys back
                            // to -1.
                            PreferencesUtils.putInt(LoginActivity.this, "teacher_course_record_menuid", -1);
                            PreferencesUtils.putInt(LoginActivity.this, "teacher_course_record_courseid", -1);
                            openMain();
                        }
                    }
                });
    }

    protected void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish takes login off the back stack, so pressing back in MainActivity does not return
        // here.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading dialog whenever the screen leaves the foreground, even if the request
        // is still running.
        hideLoading();
    }

    /**
     * Public, taking a View, which is the signature an XML onClick handler needs. It opens the
     * network check screen.
     */
    public void onGotoDiagnosis(View view) {
        startActivity(new Intent(this, NetworkCheckActivity.class));
    }
}
