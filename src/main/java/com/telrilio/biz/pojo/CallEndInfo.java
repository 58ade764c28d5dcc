/*
 * Plain holder of a call's id, callTime, student uid and course id.
 */
package com.telrilio.biz.pojo;

/** A finished call (in process only, not JSON). */
public class CallEndInfo {

    public String callId;
    public long callTime;
    public int studentUid;
    public int courseId;
}
