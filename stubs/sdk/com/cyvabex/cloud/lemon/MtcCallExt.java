package com.cyvabex.cloud.lemon;

import com.cyvabex.cloud.juscall.MtcCallDelegate;

/** Stand-in for the video-call SDK's call extras: the server's id of a call, once talking. */
public class MtcCallExt {

    public static String Mtc_CallGetServerCallId(int hCall) {
        MtcCallDelegate.Call call = MtcCallDelegate.getCall(hCall);
        return call == null || !call.talking ? null : call.serverCallId;
    }
}
