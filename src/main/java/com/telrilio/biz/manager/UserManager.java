/*
 * Caches the stored user as a JSON string and turns it into a new User object on each getUser
 * call. getUser reads preferences once, the first time an app Context exists; while no Context
 * exists it returns null and tries again on the next call. saveUser replaces the cached string and
 * writes it through to preferences. Both methods hold the instance lock.
 */
package com.telrilio.biz.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.telrilio.base.AppContext;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.pojo.User;

/**
 * The logged-in user. It is stored as JSON in preferences, so a fresh process (Splash, an alarm)
 * finds it again; each call of getUser hands its caller a copy of its own.
 */
public class UserManager {

    /**
     * Preference key under which the user JSON is stored.
     */
    static final String KEY = "current_user";

    private static UserManager instance;

    private final Gson gson = new Gson();
    private String json;
    private boolean loaded;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /** Drops the in-memory state, as a new process starts without it. */
    static synchronized void forgetInstance() {
        instance = null;
    }

    /** A copy of the current user for its caller alone, or null when none is stored. */
    public synchronized User getUser() {
        if (!loaded) {
            Context context = AppContext.getAppContext();
            json = context == null ? null : PreferencesUtils.getString(context, KEY);
            loaded = context != null;
        }
        // Because the string is parsed anew on each call, changes a caller makes to its User reach
        // neither the cache nor other callers unless saveUser is called.
        return json == null ? null : gson.fromJson(json, User.class);
    }

    /** Makes user the current user and stores it; null removes it. */
    public synchronized void saveUser(User user) {
        // The cache changes before the context check. With no context, the new value is held in
        // memory and the exception is thrown without writing it.
        this.json = user == null ? null : gson.toJson(user);
        this.loaded = true;
        Context context = AppContext.getAppContext();
        if (context == null) {
            throw new IllegalStateException("AppContext has not been created");
        }
        if (user == null) {
            PreferencesUtils.remove(context, KEY);
        } else {
            PreferencesUtils.putString(context, KEY, json);
        }
    }
}
