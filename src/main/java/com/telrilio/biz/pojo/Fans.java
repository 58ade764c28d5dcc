/*
 * Groups one follower's info, avatar and the caller's remark.
 */
package com.telrilio.biz.pojo;

/** One follower row. */
public class Fans {

    public UserInfo userInfo;
    public Avatar avatar;
    public Remark remark;
}
