package com.cyvabex.cloud.lemon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvabex.cloud.juslogin.LoginDelegate;

/**
 * Stand-in internal of the video-call SDK (not served by any registry; a device/server stand-in,
 * plain, no media): the one call client the SDK's classes share. It keeps the client state
 * (2 = logged in), the last profile user and password (kept across runs and logouts), the
 * LoginDelegate callbacks, which it calls on the main thread, and the foreground flag.
 */
public final class Client {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOGGING_IN = 1;
    public static final int STATE_LOGGED_IN = 2;
    public static final String ACTION_LOGOUTED = "MtcLogoutedNotification";

    public static Context context;
    public static int state = STATE_IDLE;
    public static boolean foreground;
    public static LoginDelegate.LoginCallback loginCallback;
    public static LoginDelegate.LogoutCallback logoutCallback;
    public static LoginDelegate.LogoutedCallback logoutedCallback;

    private Client() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        state = STATE_IDLE;
    }

    static SharedPreferences prefs() {
        return context.getSharedPreferences("mtc_client", Context.MODE_PRIVATE);
    }

    /** Starts a login; false (and no callback) without a context, a field, or while not idle. */
    public static boolean login(final String user, final String password, String server) {
        if (context == null || state != STATE_IDLE || TextUtils.isEmpty(user)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(server)) {
            return false;
        }
        state = STATE_LOGGING_IN;
        post(() -> {
            state = STATE_LOGGED_IN;
            prefs().edit().putString("user", user).putString("password", password).apply();
            if (loginCallback != null) {
                loginCallback.mtcLoginOk();
            }
        });
        return true;
    }

    /** Starts a logout; false (and no callback) when not logged in. */
    public static boolean logout() {
        if (state != STATE_LOGGED_IN) {
            return false;
        }
        state = STATE_IDLE;
        post(() -> {
            if (logoutCallback != null) {
                logoutCallback.mtcLogoutOk();
            }
        });
        return true;
    }

    /**
     * The server side logs the client out (e.g. the account logged in elsewhere): the logouted
     * callback runs and the broadcast "MtcLogoutedNotification" goes to the app's package.
     */
    public static void serverLogout() {
        if (state != STATE_LOGGED_IN) {
            return;
        }
        state = STATE_IDLE;
        post(() -> {
            if (logoutedCallback != null) {
                logoutedCallback.mtcLogouted();
            }
            context.sendBroadcast(new Intent(ACTION_LOGOUTED).setPackage(context.getPackageName()));
        });
    }

    public static String savedUser() {
        return context == null ? null : prefs().getString("user", null);
    }

    public static String savedPassword() {
        return context == null ? null : prefs().getString("password", null);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
