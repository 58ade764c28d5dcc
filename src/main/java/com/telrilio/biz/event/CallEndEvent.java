/*
 * Immutable event that carries the CallEndInfo of an ended call; the info is set once at
 * construction.
 */
package com.telrilio.biz.event;

import com.telrilio.biz.pojo.CallEndInfo;

/** A video call ended after talking. */
public class CallEndEvent {

    private final CallEndInfo callInfo;

    public CallEndEvent(CallEndInfo callInfo) {
        this.callInfo = callInfo;
    }

    public CallEndInfo getCallInfo() {
        return callInfo;
    }
}
