/*
 * Immutable carrier for one change to the conversation list: the type says whether a chat was
 * created, deleted or left with a draft. draft only matters for the draft type. The chat screen
 * posts createConversation with a null draft.
 */
package com.telrilio.imchat.jm;

import cn.jpush.im.android.api.model.Conversation;

/** A change of the conversation list made by the chat screen, posted on the default EventBus. */
public class Event {

    public enum Type { createConversation, deleteConversation, draft }

    private final Type type;
    private final Conversation conversation;
    private final String draft;

    public Event(Type type, Conversation conversation, String draft) {
        this.type = type;
        this.conversation = conversation;
        // No null checks: conversation and draft are stored as given.
        this.draft = draft;
    }

    public Type getType() {
        return type;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getDraft() {
        return draft;
    }
}
