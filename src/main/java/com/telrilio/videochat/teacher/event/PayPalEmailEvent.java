/*
 * Event carrying one email string, fixed at construction and read through getEmail.
 */
package com.telrilio.videochat.teacher.event;

public class PayPalEmailEvent {
    private String email;
    public PayPalEmailEvent(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
