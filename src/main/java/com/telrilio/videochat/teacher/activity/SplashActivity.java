/*
 * Shows a splash screen with no toolbar and, one second later, chooses where to go. With a stored
 * token and a current user whose user name is not empty it opens the main screen; otherwise it
 * opens the login screen. The splash activity finishes in every case.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;

public class SplashActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_splash, R.string.title_activity_about_us, MODE_NO_TOOLBAR);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The message's what value of 0 is never read. Only the 1000 ms delay matters before the
        // routing in handleMessage runs.
        handler.sendEmptyMessageDelayed(0,1000);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isLoggedIn()) {
                // A token alone is not enough. A null user, null user info or blank user name
                // still sends the user to login.
                if (currentUser == null || currentUser.userInfo == null || TextUtils.isEmpty(currentUser.userInfo.user_name)) {
                    goToLogin();
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
            } else {
                finish();
                goToLogin();
            }
        }
    };


    void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    protected boolean isLoggedIn() {
        return TokenUtil.hasToken();
    }

}
