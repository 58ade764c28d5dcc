/*
 * Signs a user in through two stages: it posts the username and password with client info to the
 * user API, saves the returned user and token, then logs the derived account into LoginDelegate.
 * Progress goes to one LoginCallBack held by the shared instance, so a later login call replaces
 * the callback of an earlier one. initCyvabex runs before the request so that LoginDelegate
 * reports to that same callback.
 */
package com.cyvabex.cloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.telrilio.base.Env;
import com.telrilio.base.R;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.AppUtils;
import com.telrilio.biz.util.UserUtils;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;

import java.util.HashMap;

public class LoginHelper {

    private static final String TAG = "LoginHelper";

    private static LoginHelper instance;

    /**
     * Creates the instance on first use and returns that object afterwards, so callBack, context
     * and mUser are shared by every caller.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * Extends LoginDelegate.LoginCallback so the same object can be handed to
     * LoginDelegate.setLoginCallback; each stage hook returns a boolean.
     */
    public interface LoginCallBack extends LoginDelegate.LoginCallback {

        // 开始登陆
        boolean onStart();

        // 用户数据获取成功
        boolean onUserOk();

        // JusTalk登陆成功
        boolean onCyvabexOk();

        // 推送登陆成功
        boolean onIMOk();

        // 各阶段失败
        boolean onError(String message);

    }

    private User mUser;

    private LoginCallBack callBack;

    private Context context;

    /**
     * 登陆
     *
     * @param context  context
     * @param username 用户名
     * @param password 用户密码
     */
    public void login(final Context context, final String username, final String password, final LoginCallBack callBack) {
        // Both fields are set before the null check, so a call with a null context or callback
        // still replaces the stored ones and then returns without any report.
        this.callBack = callBack;
        this.context = context;
        if (callBack == null || context == null) {
            return;
        }

        if (TextUtils.isEmpty(username)) {
            onLoginError(context.getString(R.string.login_hint_phone));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            onLoginError(context.getString(R.string.login_password_hint));
            return;
        }

        initCyvabex();

        // 登陆开始回调
        onLoginStart();

        HashMap<String, String> params = AppUtils.getClientInfo(context, "Student");

        ApiFactory.getInstance().getApi(UserApi.class)
                .login(username, password, params, "userInfo,token,avatar,credits,packcourse,dynamic,levelpackageInfo")
                .enqueue(new ApiCallback<User>(User.class) {
                    @Override
                    public void onSuccess(User user) {
                        UserManager.getInstance().saveUser(user);

                        TokenUtil.saveToken(user.token);
                        // mUser must be set before loginCyvabex, which derives the account name
                        // from it.
                        mUser = user;

                        // The username is remembered, while the stored password entry is
                        // overwritten with an empty string.
                        PreferencesUtils.putString(context, "login_user", username);
                        PreferencesUtils.putString(context, "login_pwd", "");
                        {
                            // 用户数据获取完成
                            if (callBack != null) {
                                callBack.onUserOk();
                            }
                        }

                        loginCyvabex();
                    }

                    // Failure and error from the request both end the flow through onLoginError;
                    // no further stage is attempted.
                    @Override
                    public void onFailure(String message) {
                        onLoginError(message);
                    }

                    @Override
                    public void onError(String message) {
                        onLoginError(message);
                    }
                });
    }

    /**
     * 登出
     */
    public void logout() {
        logoutCyvabex();
    }

    private void onLoginStart() {
        if (callBack != null) {
            if (callBack.onStart())
                return;
        }
    }

    private void onLoginError(String message) {
        if (callBack != null) {
            if (callBack.onError(message))
                return;
        }
    }

    private void onLoginImOk(final int errCode) {
        if (callBack != null) {
            if (callBack.onIMOk())
                return;
        }
    }

    private void initCyvabex() {
        LoginDelegate.setLoginCallback(getCallBack());
    }

    private void loginCyvabex() {
        String cyvabexUser = UserUtils.getCyvabexUser(mUser);
        // While the client state is 2, the current profile user is compared with the new account.
        // A different one is logged out, the thread waits one second, and then the new account
        // logs in. The same one is reported through onCyvabexOk with no new login. Any other state
        // goes straight to loginCyvabex2.
        if (MtcCli.Mtc_CliGetState() == 2) { // Check whether need to re-login for new account.
            if (!cyvabexUser.equals(MtcProvDb.Mtc_ProvDbGetCurProfUser())) {
                LoginDelegate.logout();
                try {
                    // Blocks the calling thread for one second between logout and the new login.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                loginCyvabex2(cyvabexUser);
            } else {
                onLoginCyvabexOk();
            }
            return;
        }
        loginCyvabex2(cyvabexUser);
    }

    private void loginCyvabex2(String user) {
        // The account string is passed as both of the first two arguments. On true only a log line
        // is written and no stage hook is called here; on false the error hook gets a fixed
        // message and the client state is logged.
        if (LoginDelegate.login(user, user, Env.getEnv().SERVER_CYVABEX)) {
            LogUtil.d("cyvabex", "logining...");
        } else {
            int state = MtcCli.Mtc_CliGetState();
            onLoginError("please try later ... ");

            LogUtil.d(TAG, "loginCyvabex2 state " + state + "...");
        }
    }

    private void onLoginCyvabexOk() {
        if (callBack != null) {
            if (callBack.onCyvabexOk())
                return;
        }
    }

    private void logoutCyvabex() {
        // Only logs when LoginDelegate.logout returns true; the callback gets no report from
        // logout.
        if (LoginDelegate.logout()) {
            LogUtil.d("cyvabex", "logouting...");
        }
    }

    private LoginCallBack getCallBack() {
        return callBack;
    }

    private Context getContext() {
        return context;
    }
}
