package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

/**
 * Stand-in for the JMessage IM SDK's single-chat conversation, as the logged-in user's store keeps
 * it: one instance per target, its messages oldest first, the unread count and the last date.
 */
public class Conversation {

    private final UserInfo owner;
    private final UserInfo target;
    private final List<Message> messages = new ArrayList<>();
    private int unread;
    private long lastMsgDate;

    /** Made by the stand-in's JMessageClient: owner's conversation with target. */
    public Conversation(UserInfo owner, UserInfo target) {
        this.owner = owner;
        this.target = target;
    }

    /** The existing conversation with username, or a new one; null while logged out or unknown. */
    public static Conversation createSingleConversation(String username, String appKey) {
        return JMessageClient.openConversation(username);
    }

    public String getId() {
        return owner.getUserName() + "/" + target.getUserName();
    }

    public Object getTargetInfo() {
        return target;
    }

    public String getTargetAppKey() {
        return target.getAppKey();
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getLastMsgDate() {
        return lastMsgDate;
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    public boolean resetUnreadCount() {
        unread = 0;
        return true;
    }

    /** Up to limit messages, newest first, skipping the offset newest. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> newest = new ArrayList<>(messages);
        Collections.reverse(newest);
        int from = Math.min(Math.max(offset, 0), newest.size());
        return new ArrayList<>(newest.subList(from, Math.min(newest.size(), from + limit)));
    }

    /** A message to the target, sent by JMessageClient.sendMessage. */
    public Message createSendTextMessage(String text) {
        return new Message(this, new TextContent(text), MessageDirect.send, owner, MessageStatus.send_going);
    }

    /** Stand-in bookkeeping: appends a message, counting it unread if received. */
    public void add(Message message) {
        messages.add(message);
        lastMsgDate = message.getCreateTime();
        if (message.getDirect() == MessageDirect.receive) {
            unread++;
        }
    }
}
