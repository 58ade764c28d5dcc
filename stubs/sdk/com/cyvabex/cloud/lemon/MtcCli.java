package com.cyvabex.cloud.lemon;

/** Stand-in for the video-call SDK's client interface: its state (2 = logged in) and keep-alive. */
public class MtcCli {

    public static int Mtc_CliGetState() {
        return Client.state;
    }

    /** Keep-alive of a logged-in client; the stand-in's connection needs none. */
    public static int Mtc_CliRefresh() {
        return Client.state == Client.STATE_LOGGED_IN ? 0 : 1;
    }
}
