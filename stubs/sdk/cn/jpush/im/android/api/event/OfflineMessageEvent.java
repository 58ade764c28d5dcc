package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

/**
 * Stand-in for the JMessage IM SDK's OfflineMessageEvent: the messages of one conversation that
 * arrived while the user was logged out, delivered after the next login.
 */
public class OfflineMessageEvent {

    private final Conversation conversation;

    public OfflineMessageEvent(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }
}
