package com.telrilio.biz.event;

/** Asks for the unread-message badge to be recomputed. */
public class MessageNoticeEvent {

}
