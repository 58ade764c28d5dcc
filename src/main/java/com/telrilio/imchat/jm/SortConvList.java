/*
 * Comparator that orders conversation lists with the most recent last message first.
 */
package com.telrilio.imchat.jm;

import java.util.Comparator;

import cn.jpush.im.android.api.model.Conversation;

/** Orders conversations by their last message, newest first. */
public class SortConvList implements Comparator<Conversation> {

    @Override
    public int compare(Conversation a, Conversation b) {
        // The arguments are swapped to sort descending; Long.compare avoids the overflow that
        // subtracting timestamps could cause.
        return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
    }
}
