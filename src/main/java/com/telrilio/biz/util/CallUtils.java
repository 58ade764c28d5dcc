/*
 * Builds the pipe-separated lines that are sent through SocketHelper.
 */
package com.telrilio.biz.util;

/** The call-status messages sent through SocketHelper. */
public class CallUtils {

    /** type|callId|otherUid|myUid|courseId, e.g. "start|c-123|2001|1001|7". */
    public static String buildCallMessage(String type, String callId, int otherUid, int myUid, int courseId) {
        // Fields are joined without escaping, so type and callId must not contain '|'.
        return type + "|" + callId + "|" + otherUid + "|" + myUid + "|" + courseId;
    }
}
