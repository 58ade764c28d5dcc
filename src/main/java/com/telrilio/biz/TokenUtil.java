/*
 * Keeps the login token in PreferencesUtils under one key, using AppContext's application context.
 * Writes throw if AppContext is not set yet, while reads then just report no token.
 */
package com.telrilio.biz;

import android.content.Context;
import android.text.TextUtils;

import com.telrilio.base.AppContext;
import com.telrilio.base.utils.PreferencesUtils;

/** The login token, kept in preferences so that it survives a restart. */
public class TokenUtil {

    static final String KEY = "login_token";

    private static Context context() {
        Context context = AppContext.getAppContext();
        // Fails loudly on writes, so a token set before the app context exists is not silently
        // lost.
        if (context == null) {
            throw new IllegalStateException("AppContext has not been created");
        }
        return context;
    }

    /** Stores the token; null or "" removes it. */
    public static void saveToken(String token) {
        // Clearing a token is a remove, so later reads see the key as absent.
        if (TextUtils.isEmpty(token)) {
            PreferencesUtils.remove(context(), KEY);
        } else {
            PreferencesUtils.putString(context(), KEY, token);
        }
    }

    /** The stored token, or null when there is none (or no AppContext yet). */
    public static String getToken() {
        Context context = AppContext.getAppContext();
        String token = context == null ? null : PreferencesUtils.getString(context, KEY);
        // An empty stored value is treated the same as none, so hasToken stays false for "".
        return TextUtils.isEmpty(token) ? null : token;
    }

    public static boolean hasToken() {
        return getToken() != null;
    }
}
