/*
 * Event that JustReceiver posts when the logout broadcast arrives. Its status is never assigned
 * here, so getStatus returns 0.
 */
package com.telrilio.videochat.teacher.event;

public class LogoutEvent {
    private int status;
    public int getStatus() {
        return status;
    }
}
