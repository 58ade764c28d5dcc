package com.telrilio.biz.pojo;

/** What changed in the own user record: the payload of UpdateUserInfoEvent. */
public class UpdateUserInfo {

    /**
     * Names which part of newUser changed, so a listener can update just that part.
     */
    public enum InfoType { AVATAR, USERNAME, JOB, SKYPE, INTRODUCE, ALBUM, VIDEO, CREDITS }

    public User newUser;
    public InfoType type;
}
