/*
 * Event that carries the User whose uncompleted-memo count changed; the reference is final.
 */
package com.telrilio.biz.event;

import com.telrilio.biz.pojo.User;

/** The uncompleted-memo count changed; carries the user holding it. */
public class MemosUpdateEvent {

    private final User user;

    public MemosUpdateEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
