package com.cyvabex.cloud.lemon;

/** Stand-in for the video-call SDK's profile store: the user that last logged in. */
public class MtcProvDb {

    public static String Mtc_ProvDbGetCurProfUser() {
        return Client.savedUser();
    }
}
