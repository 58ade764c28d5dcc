package com.cyvabex.cloud.lemon;

/** Stand-in for the video-call SDK's account store: the password of the last profile. */
public class MtcUeDb {

    public static String Mtc_UeDbGetPassword() {
        return Client.savedPassword();
    }
}
