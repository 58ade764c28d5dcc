/*
 * Empty event class with no fields; posting an instance carries only its type to subscribers.
 */
package com.telrilio.videochat.teacher.event;

public class FansAlertReadEvent {
    public FansAlertReadEvent() {
    }

}
