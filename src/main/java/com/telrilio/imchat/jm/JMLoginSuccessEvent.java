package com.telrilio.imchat.jm;

/** Posted on the default EventBus once the IM login has finished. */
public class JMLoginSuccessEvent {
}
