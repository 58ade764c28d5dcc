/*
 * Event that carries a freshly fetched User; the reference is final and set at construction.
 */
package com.telrilio.biz.event;

import com.telrilio.biz.pojo.User;

/** Carries a freshly fetched own user. */
public class RefreshUserEvent {

    private final User user;

    public RefreshUserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
