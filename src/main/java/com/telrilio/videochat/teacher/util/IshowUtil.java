/*
 * Ends the session for the whole app. reLogin and onLogout log out through LoginDelegate and then
 * share reLoginNoCyvabex. That path runs clearSession, which stops HeartService, logs out the
 * JMessage client and drops the saved token and user. openLogin then starts LoginActivity in a
 * new, cleared task. handleLogouted does none of this and only shows a long toast.
 */
package com.telrilio.videochat.teacher.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.service.HeartService;

/**
 * Session exits for the whole app: logout, a new login after the session was lost, and the call
 * client being logged out from the server's side.
 */
public class IshowUtil {

    /**
     * The session was lost: clear it, log the call client out and open the login screen.
     */
    public static void reLogin(Context ctx) {
        LoginDelegate.logout();
        reLoginNoCyvabex(ctx);
    }

    /**
     * As reLogin, for when the call client has already been handled.
     */
    public static void reLoginNoCyvabex(Context ctx) {
        clearSession(ctx);
        openLogin(ctx);
    }

    /**
     * The teacher logs out: everything reLogin does, closing the screens below.
     */
    public static void onLogout(Context ctx) {
        reLogin(ctx);
    }

    /**
     * The call client was logged out by the server or another login; ctx may be null.
     */
    public static void handleLogouted(Context ctx) {
        if (ctx != null) {
            Toast.makeText(ctx, R.string.call_service_disconnected, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * ctx must be non-null here, unlike in handleLogouted. Stopping HeartService cancels its alarm
     * and heartbeat.
     */
    private static void clearSession(Context ctx) {
        ctx.stopService(new Intent(ctx, HeartService.class));
        JMessageClient.logout();
        TokenUtil.saveToken(null);
        UserManager.getInstance().saveUser(null);
    }

    private static void openLogin(Context ctx) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        // NEW_TASK allows a non-activity context. With CLEAR_TASK it removes every existing
        // activity of the task, so Back cannot return to a signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }
}
