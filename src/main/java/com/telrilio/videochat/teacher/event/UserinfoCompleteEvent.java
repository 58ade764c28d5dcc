/*
 * Empty event class; subscribers react to its type alone, since it holds no data.
 */
package com.telrilio.videochat.teacher.event;

public class UserinfoCompleteEvent {

    public UserinfoCompleteEvent() {
    }
}
