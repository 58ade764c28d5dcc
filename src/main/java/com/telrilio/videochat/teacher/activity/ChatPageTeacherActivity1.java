/*
 * Runs a one-to-one IM chat on JMessageClient. initLayout reads the target from the intent;
 * initData opens or creates the single conversation, loads up to HISTORY recent messages oldest
 * first and registers for SDK events. messages is the one list the adapter reads: sends, incoming
 * events and the initial load all append to it and call showMessages. onDestroy unregisters and
 * reports the conversation and the draft back over EventBus.
 */
package com.telrilio.videochat.teacher.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.telrilio.base.utils.TimeUtils;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.MessageNoticeEvent;
import com.telrilio.imchat.jm.Event;
import com.telrilio.videochat.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The teacher's one-to-one chat with a student ("targetId", "targetAppKey"; "conv_title" for the
 * title, "draft" to prefill). Text typed and not sent is handed back as the conversation's draft.
 */
public class ChatPageTeacherActivity1 extends BaseActivity {

    /**
     * Only the newest 100 messages are loaded; older ones are not fetched by this screen.
     */
    private static final int HISTORY = 100;

    private String targetId;
    private String targetAppKey;
    private Conversation conversation;
    /**
     * True when initData had to create the conversation; onDestroy then announces it, but only if
     * messages holds something.
     */
    private boolean created;
    /**
     * Oldest first, matching the adapter's positions.
     */
    private final List<Message> messages = new ArrayList<>();
    private RecyclerView messageList;
    private EditText input;

    @Override
    protected void initLayout() {
        targetId = getIntent().getStringExtra("targetId");
        targetAppKey = getIntent().getStringExtra("targetAppKey");
        String title = getIntent().getStringExtra("conv_title");
        // The title falls back to the raw target id when none is passed.
        setContentLayout(R.layout.activity_chat_page, TextUtils.isEmpty(title) ? targetId : title);
    }

    @Override
    protected void initViews() {
        messageList = (RecyclerView) findViewById(R.id.message_list);
        input = (EditText) findViewById(R.id.message_input);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short chat at the bottom of the screen.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(new MessagesAdapter());
        findViewById(R.id.message_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        String draft = getIntent().getStringExtra("draft");
        if (!TextUtils.isEmpty(draft)) {
            input.setText(draft);
            // Puts the cursor after the prefilled draft.
            input.setSelection(draft.length());
        }
    }

    @Override
    protected void initData() {
        // Looks up the existing conversation first, so reopening a chat keeps its history.
        conversation = JMessageClient.getSingleConversation(targetId, targetAppKey);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(targetId, targetAppKey);
            created = true;
        }
        List<Message> history = conversation.getMessagesFromNewest(0, HISTORY);
        // getMessagesFromNewest returns newest first; reversing puts the oldest at position 0.
        Collections.reverse(history);
        messages.addAll(history);
        showMessages();
        // Registered only once the history is in messages, so incoming events append after it.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with exitConversation in onPause, so the SDK sees this chat as open only while it
        // is on screen.
        JMessageClient.enterSingleConversation(targetId, targetAppKey);
    }

    @Override
    protected void onPause() {
        JMessageClient.exitConversation();
        super.onPause();
    }

    private void send() {
        String text = input.getText().toString();
        // Whitespace-only input is ignored, but the text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The message joins the local list at once, before the SDK reports any send result.
        Message message = conversation.createSendTextMessage(text);
        JMessageClient.sendMessage(message);
        // Clearing the input also keeps sent text from being reported as a draft in onDestroy.
        input.setText("");
        messages.add(message);
        showMessages();
    }

    /**
     * May be called off the main thread, hence runOnUiThread; it fires for every incoming message,
     * not just this chat's.
     */
    public void onEvent(final MessageEvent event) {
        final Message message = event.getMessage();
        UserInfo from = (UserInfo) message.getTargetInfo();
        // Messages without sender info, or from any user other than targetId, are ignored here.
        if (from == null || !targetId.equals(from.getUserName())) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                showMessages();
            }
        });
    }

    private void showMessages() {
        // Everything on screen counts as read, so each refresh resets the unread count and has the
        // badges recounted.
        conversation.resetUnreadCount();
        EventBus.getDefault().post(new MessageNoticeEvent());
        messageList.getAdapter().notifyDataSetChanged();
        // Scrolls to the last message; with an empty list, Math.max keeps the position at 0.
        messageList.scrollToPosition(Math.max(0, messages.size() - 1));
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        // A newly created conversation with no messages is not announced, so empty chats stay out
        // of the list.
        if (created && !messages.isEmpty()) {
            EventBus.getDefault().post(new Event(Event.Type.createConversation, conversation, null));
        }
        // Always posted, even with an empty string, so a listener can drop an old draft when the
        // input was cleared.
        EventBus.getDefault().post(new Event(Event.Type.draft, conversation, input.getText().toString()));
        super.onDestroy();
    }

    private class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_message, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Message message = messages.get(position);
            LinearLayout layout = (LinearLayout) holder.itemView.findViewById(R.id.message_layout);
            // Sent messages align to the end side, received ones to the start.
            layout.setGravity(message.getDirect() == MessageDirect.send ? Gravity.END : Gravity.START);
            ((TextView) holder.itemView.findViewById(R.id.message_time)).setText(
                    TimeUtils.formatRecordTime1day(ChatPageTeacherActivity1.this, message.getCreateTime() / 1000));
            TextView text = (TextView) holder.itemView.findViewById(R.id.message_text);
            // Non-text messages show empty text.
            text.setText(message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText() : "");
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
