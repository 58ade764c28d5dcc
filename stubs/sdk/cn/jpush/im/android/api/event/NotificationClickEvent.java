package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

/** Stand-in for the JMessage IM SDK's NotificationClickEvent, delivered to the receivers' onEvent methods. */
public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
