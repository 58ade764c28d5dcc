/*
 * Pairs a User with an InfoType, ALIAS or DESCRIPTION, telling which of the two kinds of note info
 * it refers to.
 */
package com.telrilio.videochat.teacher.event;

import com.telrilio.biz.pojo.User;

public class StudentNote {
    public enum  InfoType{
        ALIAS,DESCRIPTION
    }
    public InfoType infoType;
    public User user;
}
