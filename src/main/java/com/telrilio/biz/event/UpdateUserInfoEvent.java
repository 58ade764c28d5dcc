/*
 * Event that carries an UpdateUserInfo, set once at construction through a final field.
 */
package com.telrilio.biz.event;

import com.telrilio.biz.pojo.UpdateUserInfo;

/** Part of the own user record changed. */
public class UpdateUserInfoEvent {

    private final UpdateUserInfo info;

    public UpdateUserInfoEvent(UpdateUserInfo info) {
        this.info = info;
    }

    public UpdateUserInfo getInfo() {
        return info;
    }
}
