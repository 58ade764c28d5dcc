package com.cyvabex.cloud.juscall;

import android.content.Context;
import android.content.Intent;

import com.cyvabex.cloud.lemon.Client;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video-call SDK's call delegate (device/server stand-in, plain, no media): it
 * takes the app's context and call screen class, and for an incoming call starts that screen,
 * a CallDoodleActivity, which drives the call's hooks.
 */
public class MtcCallDelegate {

    static final String EXTRA_CALL = "mtc_call";

    /** One call: the peer's call user, the caller's userData JSON and the server's call id. */
    public static class Call {
        final String peer;
        final String userData;
        public final String serverCallId;
        public boolean talking;
        CallDoodleActivity screen;

        Call(String peer, String userData, String serverCallId) {
            this.peer = peer;
            this.userData = userData;
            this.serverCallId = serverCallId;
        }
    }

    private static final Map<Integer, Call> calls = new HashMap<>();
    private static int lastCall;
    private static Class<?> callActivity;

    public static void init(Context context) {
        Client.init(context);
    }

    public static void setCallActivityClass(Class<?> cls) {
        callActivity = cls;
    }

    public static Call getCall(int hCall) {
        return calls.get(hCall);
    }

    /**
     * The server side: a call from peer reaches this client. Returns the call's handle, or -1
     * when the client is not logged in or has no call screen.
     */
    public static int incomingCall(String peer, String userData, String serverCallId) {
        if (Client.state != Client.STATE_LOGGED_IN || callActivity == null) {
            return -1;
        }
        int hCall = ++lastCall;
        calls.put(hCall, new Call(peer, userData, serverCallId));
        Client.context.startActivity(new Intent(Client.context, callActivity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(EXTRA_CALL, hCall));
        return hCall;
    }

    /** The server side: the peer ends the call with reason (1000 normal, -3 network lost). */
    public static void remoteEnd(final int hCall, final int reason) {
        Client.post(() -> {
            Call call = calls.get(hCall);
            if (call != null && call.screen != null) {
                call.screen.termed(reason);
            } else {
                calls.remove(hCall);
            }
        });
    }

    static void ended(int hCall) {
        calls.remove(hCall);
    }
}
