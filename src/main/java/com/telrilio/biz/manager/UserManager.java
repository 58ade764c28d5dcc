package com.telrilio.biz.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.telrilio.base.AppContext;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.pojo.User;

/**
 * The logged-in user. It is stored as JSON in preferences, so a fresh process (Splash, an alarm)
 * finds it again; in one process every call returns the same instance.
 */
public class UserManager {

    static final String KEY = "current_user";

    private static UserManager instance;

    private final Gson gson = new Gson();
    private User user;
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

    /** The current user, or null when none is stored. */
    public synchronized User getUser() {
        if (!loaded) {
            Context context = AppContext.getAppContext();
            String json = context == null ? null : PreferencesUtils.getString(context, KEY);
            user = json == null ? null : gson.fromJson(json, User.class);
            loaded = context != null;
        }
        return user;
    }

    /** Makes user the current user and stores it; null removes it. */
    public synchronized void saveUser(User user) {
        this.user = user;
        this.loaded = true;
        Context context = AppContext.getAppContext();
        if (context == null) {
            throw new IllegalStateException("AppContext has not been created");
        }
        if (user == null) {
            PreferencesUtils.remove(context, KEY);
        } else {
            PreferencesUtils.putString(context, KEY, gson.toJson(user));
        }
    }
}
