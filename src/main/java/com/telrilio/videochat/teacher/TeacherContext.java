/*
 * Application class for the teacher build, which sets up logging, the environment, push, IM
 * messaging, calls and crash reporting in onCreate. The log flag and Env are set before
 * super.onCreate runs, and the remaining services are initialised after it. The overrides report a
 * non-student role and supply the teacher call and chat screens. The relogin hooks forward to
 * IshowUtil, and attachBaseContext installs MultiDex.
 */
package com.telrilio.videochat.teacher;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.telrilio.base.Constants;
import com.telrilio.base.Env;
import com.telrilio.base.utils.DeviceUtils;
import com.telrilio.biz.manager.LogManager;
import com.telrilio.imchat.jm.NotificationClickEventReceiver;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.videochat.teacher.activity.CallTeacherActivity;
import com.telrilio.videochat.teacher.activity.ChatPageTeacherActivity1;
import com.telrilio.videochat.teacher.activity.SplashActivity;
import com.telrilio.videochat.teacher.util.IshowUtil;
import com.cyvabex.cloud.JApplication;
import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.tencent.bugly.crashreport.CrashReport;
import com.tools.log.CrashHandler;
import com.tools.util.SystemUtil;

/**
 * 教师端
 */
public class TeacherContext extends JApplication
{
    @Override
    public void onCreate()
    {
        // The flag is true only when the system property debug.ishow is "1"; if the property is
        // unset, the default "0" leaves it false.
        Constants.LOG_ENABEL = SystemUtil.getSystemProperty("debug.ishow", "0").equals("1");
        Log.d("dev", "Constants.LOG_ENABEL=" + Constants.LOG_ENABEL);
        // With release_type 3 and is_teacher true, Env is configured before the base application's
        // onCreate runs.
        Env.init(BuildConfig.release_type, BuildConfig.is_teacher);

        super.onCreate();

        TargetUtil.setTarget(BuildConfig.release_type);
        // This agrees with the isStudent override, which also returns false.
        setIsStudent(false);
        AppStatusTracker.init(this);

        CrashHandler.getInstance().init(this, true, 1000L, SplashActivity.class);

        // JPush logging follows LOG_ENABEL, while JMessageClient debug mode below is always turned
        // on.
        JPushInterface.setDebugMode(Constants.LOG_ENABEL);// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);// 初始化JPush

        JMessageClient.setDebugMode(true);
        JMessageClient.init(this);
        JMessageClient.setNotificationFlag(7);
        new NotificationClickEventReceiver(getApplicationContext());

        // Calls handled by MtcCallDelegate open CallTeacherActivity.
        MtcCallDelegate.setCallActivityClass(CallTeacherActivity.class);

        LogManager.init();

        // The Bugly strategy tags reports with the installed version name and package name.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppVersion(DeviceUtils.getVersionName(getApplicationContext()));
        strategy.setAppPackageName(getApplicationContext().getPackageName());

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
    }

    @Override
    protected void doReLogin()
    {
        // This hook passes getAppContext, while doReLoginNoCyvabex runs the base behaviour first
        // and passes this.
        IshowUtil.reLogin(getAppContext());
    }

    @Override
    protected void doReLoginNoCyvabex()
    {
        super.doReLoginNoCyvabex();
        IshowUtil.reLoginNoCyvabex(this);
    }

    @Override
    public boolean isStudent()
    {
        return false;
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // MultiDex needs the base context attached first, so it is installed after
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public Class<?> getChatActivity()
    {
        // The base application uses this class as its chat screen.
        return ChatPageTeacherActivity1.class;
    }
}
