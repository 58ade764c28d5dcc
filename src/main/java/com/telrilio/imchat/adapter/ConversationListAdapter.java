/*
 * Backs a ListView of IM conversations with three pieces of state: a private copy of the
 * conversation list, drafts keyed by conversation id, and a titles list index-aligned with the
 * rows. Every mutator ends in notifyDataSetChanged, which is overridden to rebuild titles before
 * the list redraws, so getView can read titles by position. updateConversation posts its change to
 * the main thread; the other mutators change the list on the calling thread.
 */
package com.telrilio.imchat.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.imchat.jm.TargetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The rows of the Messages tab: one per conversation, titled by the teacher's alias for the
 * student, else the nickname, else the user name, with the unread count, the draft or latest
 * text, and the time. titles follows the rows' order and is rebuilt on every change.
 */
public class ConversationListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Copied in the constructor, so later changes to the caller's list are not seen here; getDatas
     * hands out this internal list itself.
     */
    private final List<Conversation> datas;
    /**
     * Keyed by Conversation.getId(); an entry stays until removeDraft or deleteConversation drops
     * it.
     */
    private final Map<String, String> drafts = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Replaced with a new list on each rebuild, never edited in place, so a reader holding the old
     * reference keeps a stale snapshot.
     */
    public List<String> titles = new ArrayList<>();

    public ConversationListAdapter(Context context, List<Conversation> conversations) {
        this.context = context;
        this.datas = new ArrayList<>(conversations);
        // No notifyDataSetChanged has run yet, so titles are built here; without this, getView
        // would index an empty list.
        rebuildTitles();
    }

    /** The alias stored under "&lt;my uid&gt;teacher_myalias&lt;student uid&gt;", else nickname, else user name. */
    public static String getTitle(Context context, UserInfo target) {
        User me = UserManager.getInstance().getUser();
        // Without a logged-in user the alias key cannot be built, and the title falls through to
        // nickname or user name.
        if (me != null && me.userInfo != null) {
            String alias = PreferencesUtils.getString(context,
                    me.userInfo.uid + "teacher_myalias" + TargetUtil.getUid(target.getUserName()));
            if (!TextUtils.isEmpty(alias)) {
                return alias;
            }
        }
        // A null or empty nickname falls back to the IM user name.
        return TextUtils.isEmpty(target.getNickname()) ? target.getUserName() : target.getNickname();
    }

    public List<Conversation> getDatas() {
        return datas;
    }

    public String getDraft(String convId) {
        return drafts.get(convId);
    }

    public void putDraft(Conversation conv, String draft) {
        drafts.put(conv.getId(), draft);
    }

    public void removeDraft(Conversation conv) {
        drafts.remove(conv.getId());
        // Notifies so the row switches from the draft back to the latest message text.
        notifyDataSetChanged();
    }

    /** Moves the conversation to the top (adding it if new); from any thread. */
    public void updateConversation(final Conversation conv) {
        // Posting to the main looper lets IM callback threads call this method. Removing by id
        // before inserting at 0 keeps a conversation from appearing twice.
        main.post(() -> {
            remove(conv);
            datas.add(0, conv);
            notifyDataSetChanged();
        });
    }

    public void addNewConversation(Conversation conv) {
        // Unlike updateConversation, a conversation already present is left where it is.
        if (indexOf(conv) < 0) {
            datas.add(0, conv);
            notifyDataSetChanged();
        }
    }

    public void deleteConversation(Conversation conv) {
        remove(conv);
        drafts.remove(conv.getId());
        notifyDataSetChanged();
    }

    private int indexOf(Conversation conv) {
        for (int i = 0; i < datas.size(); i++) {
            // Matches by id, so a different Conversation object for the same chat is still found;
            // a linear scan over all rows.
            if (datas.get(i).getId().equals(conv.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void remove(Conversation conv) {
        int i = indexOf(conv);
        if (i >= 0) {
            datas.remove(i);
        }
    }

    private void rebuildTitles() {
        List<String> newTitles = new ArrayList<>();
        for (Conversation c : datas) {
            // Conversations here must be single chats, whose target info is a UserInfo, as the
            // cast requires.
            newTitles.add(getTitle(context, (UserInfo) c.getTargetInfo()));
        }
        // Swapped in only after it is fully built, so titles never holds a partial list.
        titles = newTitles;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every change path passes through here, so titles is realigned with datas before the list
        // asks for rows.
        rebuildTitles();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view always comes from this method, so it is a LinearLayout with the title
        // TextView at index 0 and the text TextView at index 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(24, 16, 24, 16);
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        Conversation conv = datas.get(position);
        int unread = conv.getUnReadMsgCnt();
        // Turns the last message time into relative text such as "5 minutes ago".
        String time = DateUtils.getRelativeTimeSpanString(conv.getLastMsgDate()).toString();
        ((TextView) row.getChildAt(0)).setText(titles.get(position) + (unread > 0 ? " (" + unread + ")" : "") + "  " + time);
        String draft = drafts.get(conv.getId());
        Message latest = conv.getLatestMessage();
        // A latest message that is not text, or no message at all, shows an empty line.
        String text = latest != null && latest.getContent() instanceof TextContent
                ? ((TextContent) latest.getContent()).getText() : "";
        ((TextView) row.getChildAt(1)).setText(TextUtils.isEmpty(draft) ? text : "[Draft] " + draft);
        return row;
    }
}
