package com.cyvabex.cloud.juslogin;

import com.cyvabex.cloud.lemon.Client;

/**
 * Stand-in for the video-call SDK's login delegate: login/logout of the call client, whose
 * results reach the callbacks set here (one of each kind, the last set wins) on the main thread.
 */
public class LoginDelegate {

    public interface LoginCallback {
        void mtcLoginOk();

        void mtcLoginDidFail();
    }

    public interface LogoutCallback {
        void mtcLogoutOk();
    }

    /** The server logged the client out. */
    public interface LogoutedCallback {
        void mtcLogouted();
    }

    public static void setLoginCallback(LoginCallback callback) {
        Client.loginCallback = callback;
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        Client.logoutCallback = callback;
    }

    public static void setLogoutedCallback(LogoutedCallback callback) {
        Client.logoutedCallback = callback;
    }

    /** True if the login started; then mtcLoginOk follows and the state becomes 2. */
    public static boolean login(String user, String password, String server) {
        return Client.login(user, password, server);
    }

    /** True if a logout started (the client was logged in); then mtcLogoutOk follows. */
    public static boolean logout() {
        return Client.logout();
    }

    public static void enterBackground() {
        Client.foreground = false;
    }

    public static void enterForeground() {
        Client.foreground = true;
    }
}
