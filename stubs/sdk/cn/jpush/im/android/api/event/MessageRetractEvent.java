package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/** Stand-in for the JMessage IM SDK's MessageRetractEvent: the sender took a message back. */
public class MessageRetractEvent {

    private final Conversation conversation;

    public MessageRetractEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
