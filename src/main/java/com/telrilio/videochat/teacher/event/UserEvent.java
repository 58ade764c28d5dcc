/*
 * Event carrying one User, set at construction and exposed through getUser.
 */
package com.telrilio.videochat.teacher.event;

import com.telrilio.biz.pojo.User;

public class UserEvent {
    private User user ;
    public UserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
