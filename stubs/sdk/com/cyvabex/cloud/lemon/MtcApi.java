package com.cyvabex.cloud.lemon;

import org.json.JSONObject;

/**
 * Stand-in for the video-call SDK's login API: the same login as LoginDelegate.login, with the
 * server and password under "key_network_address" and "key_password".
 */
public class MtcApi {

    public static boolean login(String user, JSONObject params) {
        return Client.login(user, params.optString("key_password"), params.optString("key_network_address"));
    }
}
