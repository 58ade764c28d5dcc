package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * Stand-in for the JMessage IM SDK's OfflineMessageEvent: the messages of one conversation that
 * arrived while the user was logged out, delivered after the next login.
 */
public class OfflineMessageEvent {

    private final Conversation conversation;
    private final List<Message> messages;

    public OfflineMessageEvent(Conversation conversation, List<Message> messages) {
        this.conversation = conversation;
        this.messages = messages;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<Message> getOfflineMessageList() {
        return messages;
    }
}
