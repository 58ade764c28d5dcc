/*
 * Empty event class; its type alone is the signal, and it holds no data.
 */
package com.telrilio.videochat.teacher.event;

public class RefreshReviewsEvent {

    public RefreshReviewsEvent() {
    }
}
