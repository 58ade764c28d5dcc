/*
 * Shows the IM single-chat conversations of the signed-in teacher and keeps that list current. The
 * list is built in loadConversations when a login event arrives, and that call creates the
 * adapter; until then adapter is null and most handlers skip their work. Incoming, offline and
 * retracted messages are queued to a background HandlerThread that updates the adapter, while
 * create, delete and draft events are applied directly on the main thread. onCreate registers with
 * EventBus and the IM client and starts the thread, and onDestroy undoes all three. Tapping a row
 * opens the chat page, and a long press offers to delete the conversation.
 */
package com.telrilio.videochat.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.api.ApiCallbackAdapter;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseFragment;
import com.telrilio.biz.pojo.User;
import com.telrilio.imchat.adapter.ConversationListAdapter;
import com.telrilio.imchat.jm.Event;
import com.telrilio.imchat.jm.JMLoginSuccessEvent;
import com.telrilio.imchat.jm.SortConvList;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.activity.ChatPageTeacherActivity1;
import com.telrilio.videochat.teacher.event.StudentNoteEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TabConversationListFragment extends BaseFragment {

    @BindView(R.id.toolbar_title)
    TextView titleTv;
    @BindView(R.id.news_listview)
    ListView listView;

    /**
     * Null until the first login event, so code that can run earlier checks it before use.
     */
    ConversationListAdapter adapter;

    private HandlerThread handlerThread;
    private BackgroundHandler backgroundHandler;
    /**
     * 12 << 10 is 12288. The value only has to identify this message type to BackgroundHandler.
     */
    private static final int MSG_UPDATE_CONVERSATION = 12 << 10;
    /**
     * The same list object is cleared and refilled on each load rather than replaced.
     */
    private List<Conversation> conversations = new ArrayList<Conversation>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_messages, container, false);
        // Binding must happen before the title is set, because titleTv is null until then.
        ButterKnife.bind(this,view);
        titleTv.setText(R.string.tab_messages);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        handlerThread = new HandlerThread("MainActivity");
        handlerThread.start();
        backgroundHandler = new BackgroundHandler(handlerThread.getLooper());

        // The IM client delivers its events to the onEvent methods below through this
        // registration, and EventBus delivers the app's own events the same way.
        JMessageClient.registerEventReceiver(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has bound listView.
        setListeners();
    }

    /**
     * Refills the conversations field on each IM login. A null list from the SDK adds nothing, and
     * a new adapter is created on every call. The target info is cast to UserInfo, so every
     * conversation must be a single chat.
     */
    public void loadConversations() {
        conversations.clear();
        List<Conversation> conversationList = JMessageClient.getConversationList();
        if (conversationList != null) {
            for (Conversation conversation : conversationList) {
                // Conversations without any message are left out of the list.
                if (conversation.getLatestMessage() != null) {
                    conversations.add(conversation);
                    UserInfo userInfo = (UserInfo) conversation.getTargetInfo();
                    // The key joins the current user's uid, the text teacher_myalias and the
                    // peer's uid, for example uid 7 and peer 42 give 7teacher_myalias42. The
                    // callback builds the same key from server data, so both must stay in this
                    // format.
                    final String aliasKey = currentUser.userInfo.uid + "teacher_myalias" + TargetUtil.getUid(userInfo.getUserName());
                    String alias = PreferencesUtils.getString(getActivity(), aliasKey);
                    // Fetch the remark name from the server when no local alias is stored yet
                    if (TextUtils.isEmpty(alias)) {
                        UserApi api = ApiFactory.getInstance().getApi(UserApi.class);
                        // One request is sent for each listed conversation that lacks an alias.
                        // Replies arrive later, after the adapter below has been set.
                        api.getUserInfo(TargetUtil.getUid(userInfo.getUserName()), "userInfo,remark").enqueue(new ApiCallbackAdapter(User.class) {
                            @Override
                            public void onSuccess(Object data) {
                                applyRemarkAlias((User) data);
                            }


                            public void applyRemarkAlias(User data) {
                                // Only a non-empty remark name is stored, but the adapter is
                                // redrawn either way.
                                if (data.remark != null && !TextUtils.isEmpty(data.remark.remark_name)) {
                                    final String aliasKey = currentUser.userInfo.uid + "teacher_myalias" + data.userInfo.uid;
                                    PreferencesUtils.putString(getActivity(), aliasKey, data.remark.remark_name);
                                }
                                if (adapter != null) adapter.notifyDataSetChanged();
                            }
                        });
                    }

                }

            }
        }
        if (conversations != null && conversations.size() > 0) {
            SortConvList sortConvList = new SortConvList();
            Collections.sort(conversations, sortConvList);
        }
        // The adapter is replaced on every load.
        adapter = new ConversationListAdapter(getActivity(), conversations);
        listView.setAdapter(adapter);
    }

    ///EventBus
    public void onEvent(JMLoginSuccessEvent event) {
        LogUtil.d("JMessageClient JMLoginSuccessEvent");
        loadConversations();
    }

    /**
     * Redraws the rows so changed student notes show at once.
     */
    public void onEvent(StudentNoteEvent event) {
        if (adapter!=null)adapter.notifyDataSetChanged();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return to the screen, in case aliases or notes changed while it was hidden.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private class BackgroundHandler extends Handler {
        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_CONVERSATION: {
                    // msg.obj carries the conversation passed to obtainMessage by the event
                    // handlers.
                    Conversation conversation = (Conversation) msg.obj;
                    if (adapter != null) {
                        adapter.updateConversation(conversation);
                    }
                    break;
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending updates are dropped before the looper quits, and the receivers are unregistered
        // last.
        backgroundHandler.removeCallbacksAndMessages(null);
        handlerThread.getLooper().quit();
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes both getDatas and titles, so the two lists are read in step.
                Conversation conv = adapter.getDatas().get(position);
                intent.putExtra("conv_title", adapter.titles.get(position));
                // These extras name the chat partner, its app key and any unsent draft for the
                // chat page.
                intent.putExtra("targetId", ((UserInfo) conv.getTargetInfo()).getUserName());
                intent.putExtra("targetAppKey", conv.getTargetAppKey());
                intent.putExtra("draft", adapter.getDraft(conv.getId()));
                intent.setClass(getActivity(), ChatPageTeacherActivity1.class);
                getContext().startActivity(intent);

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Conversation conv = adapter.getDatas().get(position);
                new MaterialDialog.Builder(getActivity())
                        .content(getString(R.string.delete_session))
                        .positiveText(R.string.str_ok)
                        .negativeText(R.string.str_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                // Removes the conversation from the IM client and then from the
                                // adapter, only after the positive button.
                                JMessageClient.deleteSingleConversation(((UserInfo) conv.getTargetInfo()).getUserName());
                                adapter.deleteConversation(conv);
                            }
                        }).show();

                // Returning true consumes the long press, so the item click listener does not also
                // run.
                return true;
            }
        });
    }


    public void onEvent(MessageEvent event) {
        UserInfo userInfo = (UserInfo) event.getMessage().getTargetInfo();
        // The conversation is looked up by the sender's user name and app key. When none exists,
        // nothing is queued.
        Conversation conv = JMessageClient.getSingleConversation(userInfo.getUserName(), userInfo.getAppKey());
        if (conv != null) {
            Message message = backgroundHandler.obtainMessage(MSG_UPDATE_CONVERSATION, conv);
            backgroundHandler.sendMessage(message);
        }
    }


    public void onEvent(OfflineMessageEvent event) {
        Conversation conversation = event.getConversation();
        // Offline and retracted message events queue their conversation to the same handler as new
        // messages.
        Message message = backgroundHandler.obtainMessage(MSG_UPDATE_CONVERSATION, conversation);
        backgroundHandler.sendMessage(message);
    }

    public void onEvent(MessageRetractEvent event) {
        Conversation conversation = event.getConversation();
        Message message = backgroundHandler.obtainMessage(MSG_UPDATE_CONVERSATION, conversation);
        backgroundHandler.sendMessage(message);
    }

    /**
     * Runs on the main thread, so the adapter is changed directly. A non-empty draft is stored and
     * its conversation updated. An empty or null draft removes the stored draft, and the
     * conversation moves to the top when it holds the newest message (a reply was just written).
     */
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case createConversation:
                Conversation newConv = event.getConversation();
                // Null conversations in create and delete events are ignored.
                if (newConv != null) {
                    adapter.addNewConversation(newConv);
                }
                break;
            case deleteConversation:
                Conversation delConv = event.getConversation();
                if (delConv != null) {
                    adapter.deleteConversation(delConv);
                }
                break;
            case draft:
                Conversation conv = event.getConversation();
                String draftText = event.getDraft();
                if (!TextUtils.isEmpty(draftText)) {
                    adapter.putDraft(conv, draftText);
                    adapter.updateConversation(conv);
                } else {
                    adapter.removeDraft(conv);
                    List<Conversation> rows = adapter.getDatas();
                    // With no rows nothing moves. For example, if conv's last message time is 1000
                    // and the top row's is 900, the conversation is updated; if the top row's is
                    // 1200, it stays where it is.
                    if (!rows.isEmpty() && conv.getLastMsgDate() >= rows.get(0).getLastMsgDate()) {
                        adapter.updateConversation(conv);
                    }
                }
                break;
        }
    }
}
