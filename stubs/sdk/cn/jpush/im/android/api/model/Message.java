package cn.jpush.im.android.api.model;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

/**
 * Stand-in for the JMessage IM SDK's message of a single chat. Its target is the other party of
 * its conversation: the receiver of a sent message, the sender of a received one.
 */
public class Message {

    private static final AtomicInteger ids = new AtomicInteger();

    private final int id = ids.incrementAndGet();
    private final Conversation conversation;
    private final MessageContent content;
    private final MessageDirect direct;
    private final UserInfo fromUser;
    private final long createTime = System.currentTimeMillis();
    private MessageStatus status;

    /** Made by the stand-in (Conversation.createSendTextMessage and delivery). */
    public Message(Conversation conversation, MessageContent content, MessageDirect direct,
                   UserInfo fromUser, MessageStatus status) {
        this.conversation = conversation;
        this.content = content;
        this.direct = direct;
        this.fromUser = fromUser;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public Object getTargetInfo() {
        return conversation.getTargetInfo();
    }

    public Conversation getConversation() {
        return conversation;
    }
}
