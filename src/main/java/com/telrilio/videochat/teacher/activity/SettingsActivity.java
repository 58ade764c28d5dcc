/*
 * Settings screen. It shows the app's version name and reveals a new-version marker when the
 * update check reports a higher version code. Its rows lead to the password form, a manual update
 * check, the user agreement page, the about screen or a confirmed logout. A debug label shows
 * client state, profile user and server host while Constants.LOG_ENABEL is true, and tapping it
 * more than five times sets that flag. Logout calls the server, and every callback then calls
 * IshowUtil.onLogout.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.Constants;
import com.telrilio.base.Env;
import com.telrilio.base.api.ApiCallbackAdapter;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.DeviceUtils;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.pojo.VersionInfo;
import com.telrilio.biz.util.AppUpdateUtils;
import com.telrilio.biz.util.UpdateManager;
import com.telrilio.shareStudent.helper.UmengAnalyticsUtil;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.util.IshowUtil;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.version_label)
    TextView versionTv;
    @BindView(R.id.new_version)
    TextView newVersionTv;

    @BindView(R.id.setting_debug_state)
    TextView mSettingDebugStateTv;

    /**
     * Taps on the debug label since the last reset; it only goes up and returns to 0 once the flag
     * is set.
     */
    private int debugClickCount;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_settings, R.string.title_activity_settings);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);

        // Set right after binding, because versionTv is null until ButterKnife.bind fills it.
        versionTv.setText(DeviceUtils.getVersionName(this));
    }

    @Override
    protected void initData() {
        checkAppUpdate();
        showDebugState();
    }

    /**
     * newVersionTv is only ever made visible, never hidden, and failures and errors leave it as
     * the layout set it. For example, a reported code of 12 against an installed code of 11 shows
     * the marker, while 11 or lower does not.
     */
    private void checkAppUpdate() {
        AppUpdateUtils appUpdateUtils = new AppUpdateUtils(this);

        appUpdateUtils.setCallback(new AppUpdateUtils.CheckUpdateCallback() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                int versionCode = DeviceUtils.getAppVersionCode(SettingsActivity.this);

                if (versionInfo.code > versionCode) {
                    newVersionTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String msg) {

            }
        }).checkUpdate(1);
    }

    /**
     * One handler serves five rows, chosen by view id.
     */
    @OnClick({R.id.item_reset_password, R.id.item_version, R.id.item_agreement, R.id.item_about, R.id.logout})
    void onJumpActivity(View v) {
        switch (v.getId()) {
            case R.id.item_reset_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.item_version:
                // Logs an analytics event for the tap before the update check starts.
                UmengAnalyticsUtil.logEvent(this, "version", "version", "settings");
                new UpdateManager(this).checkUpdate(1, false);
                break;
            case R.id.item_agreement:
                UmengAnalyticsUtil.logEvent(this, "user_agreement", "user agreement", "settings");
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.settings_app_protocol));
                intent.putExtra(WebActivity.EXTRA_URL, Env.getEnv().PROTOCOL_URL_TEACHER);
                startActivity(intent);
                break;
            case R.id.item_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.logout:
                // Logout is confirmed in a dialog first; only the positive button calls logout(),
                // and cancel simply closes the dialog.
                new MaterialDialog.Builder(this).content(getString(R.string.settings_logout_tips))
                        .positiveText(R.string.str_ok).negativeText(R.string.str_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                logout();
                            }
                        }).show();
                break;
        }
    }

    /**
     * Every callback hides the loading indicator and then calls IshowUtil.onLogout, so the local
     * logout runs whether the server call succeeds, fails or returns an error.
     */
    void logout() {
        showLoading();
        ApiFactory.getInstance().getApi(UserApi.class).logout("").enqueue(new ApiCallbackAdapter() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                IshowUtil.onLogout(SettingsActivity.this);
            }

            @Override
            public void onFailure() {
                hideLoading();
                IshowUtil.onLogout(SettingsActivity.this);
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                IshowUtil.onLogout(SettingsActivity.this);
            }
        });
    }

    private void showDebugState() {
        // When the flag is off, the label keeps its layout text and the debug string is never
        // built.
        if (Constants.LOG_ENABEL) {
            String debugState = " Cyvabex state:" + MtcCli.Mtc_CliGetState() + "\n username:" + MtcProvDb.Mtc_ProvDbGetCurProfUser()
                    + "\n 服务器：" + Env.getEnv().SERVER_HOST;

            mSettingDebugStateTv.setText(debugState);
        }
    }

    // More than five taps on the label turn on debug logging
    @OnClick(R.id.setting_debug_state)
    void onClickDebugState() {
        ++debugClickCount;

        // The count starts at 1, so the sixth tap passes this check. The count then resets, and
        // six more taps would set the flag again and refresh the label.
        if (debugClickCount > 5) {
            debugClickCount = 0;
            Constants.LOG_ENABEL = true;

            showDebugState();
        }
    }

}
