/*
 * Writes one debug line at start-up with the release type and the server, upload and call hosts.
 */
package com.telrilio.biz.manager;

import com.telrilio.base.Env;
import com.telrilio.base.utils.LogUtil;

/** Start-up logging. */
public class LogManager {

    /** Logs the environment the app starts with (only while Constants.LOG_ENABEL is on). */
    public static void init() {
        // RELEASE_TYPE is read statically; the three hosts come from the current Env instance.
        Env env = Env.getEnv();
        LogUtil.d("release type " + Env.RELEASE_TYPE + ", server " + env.SERVER_HOST
                + ", upload " + env.SERVER_UPLOAD + ", call " + env.SERVER_CYVABEX);
    }
}
