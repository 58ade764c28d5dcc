package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import de.greenrobot.event.EventBus;

/**
 * Stand-in for the JMessage IM SDK's client (the SDK is not served by any registry): an in-process
 * IM service. It keeps the registered users, one session (the logged-in user), each user's single
 * conversations, and the messages that reach a user while someone else is logged in, handed over
 * as OfflineMessageEvents after that user's next login. One app key serves every user.
 * Callbacks and events run on the main thread, always posted, never inside the call that caused
 * them; events go to the receivers' onEvent methods through a private EventBus.
 */
public final class JMessageClient {

    /** The one code the app checks (MainActivity registers the user on it). */
    public static final int USER_NOT_EXIST = 801003;
    /** The other codes are this stand-in's own. */
    private static final int WRONG_PASSWORD = 900001;
    private static final int USER_EXIST = 900002;
    private static final int NOT_LOGGED_IN = 900003;
    private static final int INVALID_ARGUMENT = 900004;

    private static final String ACTION_CLICK = "im.standin.NOTIFICATION_CLICK";
    private static final String CHANNEL = "jmessage";

    private static final class Account {
        final String password;
        final UserInfo info;
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Map<Conversation, List<Message>> offline = new LinkedHashMap<>();

        Account(String password, UserInfo info) {
            this.password = password;
            this.info = info;
        }
    }

    private static final EventBus bus = new EventBus();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static Context context;
    private static String appKey = "";
    private static boolean debug;
    private static int notificationFlag;
    private static Account me;
    private static String entered;

    private JMessageClient() {
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    /** Takes the app key from the manifest meta-data JPUSH_APPKEY and listens for notification taps. */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (app == context) {
            return;
        }
        context = app;
        try {
            Bundle meta = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("JPUSH_APPKEY") != null) {
                appKey = meta.getString("JPUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Message m = find(intent.getIntExtra("msgId", 0));
                if (m != null) {
                    event(new NotificationClickEvent(m));
                }
            }
        }, new IntentFilter(ACTION_CLICK));
    }

    /** Bits of Notification.DEFAULT_SOUND (1), DEFAULT_VIBRATE (2) and DEFAULT_LIGHTS (4). */
    public static void setNotificationFlag(int flag) {
        notificationFlag = flag;
    }

    public static void register(final String username, final String password, final BasicCallback cb) {
        post(() -> {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                result(cb, INVALID_ARGUMENT, "invalid username or password");
            } else if (accounts.containsKey(username)) {
                result(cb, USER_EXIST, "user exist");
            } else {
                accounts.put(username, new Account(password, new UserInfo(username, appKey)));
                result(cb, 0, "Success");
            }
        });
    }

    /** Logs in; then delivers what arrived meanwhile, one OfflineMessageEvent per conversation. */
    public static void login(final String username, final String password, final BasicCallback cb) {
        post(() -> {
            Account a = username == null ? null : accounts.get(username);
            if (a == null) {
                result(cb, USER_NOT_EXIST, "user not exist");
                return;
            }
            if (!a.password.equals(password)) {
                result(cb, WRONG_PASSWORD, "invalid password");
                return;
            }
            me = a;
            entered = null;
            result(cb, 0, "Success");
            for (Map.Entry<Conversation, List<Message>> e : a.offline.entrySet()) {
                event(new OfflineMessageEvent(e.getKey()));
                for (Message m : e.getValue()) {
                    notify(m);
                }
            }
            a.offline.clear();
        });
    }

    public static void logout() {
        me = null;
        entered = null;
    }

    /** The logged-in user, or null while logged out. */
    public static UserInfo getMyInfo() {
        return me == null ? null : me.info;
    }

    public static void updateUserAvatar(final File avatar, final BasicCallback cb) {
        post(() -> {
            if (me == null) {
                result(cb, NOT_LOGGED_IN, "not logged in");
            } else if (avatar == null || !avatar.isFile()) {
                result(cb, INVALID_ARGUMENT, "no such file");
            } else {
                // Only the file's path is recorded on the user's info and nothing is uploaded,
                // unlike the SDK, which sends the avatar to its server.
                me.info.setAvatar(avatar.getAbsolutePath());
                result(cb, 0, "Success");
            }
        });
    }

    public static void updateMyInfo(final UserInfo.Field field, final UserInfo info, final BasicCallback cb) {
        post(() -> {
            if (me == null) {
                result(cb, NOT_LOGGED_IN, "not logged in");
                return;
            }
            // Only nickname is applied; any other Field is ignored yet reported as success,
            // whereas the SDK updates whichever field is named.
            if (field == UserInfo.Field.nickname) {
                me.info.setNickname(info.getNickname());
            }
            result(cb, 0, "Success");
        });
    }

    public static int getAllUnReadMsgCount() {
        int n = 0;
        if (me != null) {
            for (Conversation c : me.conversations.values()) {
                n += c.getUnReadMsgCnt();
            }
        }
        return n;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!bus.isRegistered(receiver)) {
            bus.register(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        if (bus.isRegistered(receiver)) {
            bus.unregister(receiver);
        }
    }

    /** The user's conversations, newest message first; null while logged out. */
    public static List<Conversation> getConversationList() {
        if (me == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>(me.conversations.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    /** The conversation with username (one app key serves every user), or null. */
    public static Conversation getSingleConversation(String username, String appKey) {
        return me == null ? null : me.conversations.get(username);
    }

    public static boolean deleteSingleConversation(String username) {
        return me != null && me.conversations.remove(username) != null;
    }

    /** No notification is shown for the conversation with username until exitConversation. */
    public static void enterSingleConversation(String username, String appKey) {
        entered = username;
    }

    public static void exitConversation() {
        entered = null;
    }

    /**
     * Sends a message made by Conversation.createSendTextMessage: it joins its conversation at once
     * (send_going); then it reaches the target user (send_success), as a MessageEvent if that user
     * is logged in, else at their next login; send_fail while logged out or to an unknown user.
     */
    public static void sendMessage(final Message msg) {
        final Conversation conv = msg.getConversation();
        conv.add(msg);
        post(() -> {
            UserInfo target = (UserInfo) conv.getTargetInfo();
            Account to = accounts.get(target.getUserName());
            if (me == null || me.info != msg.getFromUser() || to == null) {
                msg.setStatus(MessageStatus.send_fail);
                return;
            }
            deliver(me, to, msg);
        });
    }

    /**
     * Stand-in internal: another user's device. The registered user from sends text to the
     * registered user to without taking over this session; it arrives as sendMessage delivers it
     * (a MessageEvent and a notification when to is logged in here). False if either is unknown.
     */
    public static boolean sendTextAs(String from, String to, String text) {
        final Account sender = from == null ? null : accounts.get(from);
        final Account target = to == null ? null : accounts.get(to);
        if (sender == null || target == null) {
            return false;
        }
        final Message msg = conversation(sender, target.info).createSendTextMessage(text);
        msg.getConversation().add(msg);
        post(() -> deliver(sender, target, msg));
        return true;
    }

    private static void deliver(Account from, Account to, Message msg) {
        Conversation theirs = conversation(to, from.info);
        Message copy = new Message(theirs, msg.getContent(), MessageDirect.receive, from.info,
                MessageStatus.receive_success);
        theirs.add(copy);
        msg.setStatus(MessageStatus.send_success);
        if (to == me) {
            event(new MessageEvent(copy));
            notify(copy);
        } else {
            List<Message> queued = to.offline.get(theirs);
            if (queued == null) {
                to.offline.put(theirs, queued = new ArrayList<>());
            }
            queued.add(copy);
        }
    }

    /** Stand-in internal (Conversation.createSingleConversation): null while logged out or unknown. */
    public static Conversation openConversation(String username) {
        Account target = username == null ? null : accounts.get(username);
        return me == null || target == null ? null : conversation(me, target.info);
    }

    private static Conversation conversation(Account owner, UserInfo target) {
        Conversation c = owner.conversations.get(target.getUserName());
        if (c == null) {
            c = new Conversation(owner.info, target);
            owner.conversations.put(target.getUserName(), c);
        }
        return c;
    }

    private static Message find(int id) {
        if (me != null) {
            for (Conversation c : me.conversations.values()) {
                for (Message m : c.getMessagesFromNewest(0, Integer.MAX_VALUE)) {
                    if (m.getId() == id) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    /** An Android notification for a received message, unless its conversation is open. */
    private static void notify(Message m) {
        UserInfo from = m.getFromUser();
        if (context == null || from.getUserName().equals(entered)) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName()).putExtra("msgId", m.getId());
        b.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_action_chat)
                .setContentTitle(TextUtils.isEmpty(from.getNickname()) ? from.getUserName() : from.getNickname())
                .setContentText(m.getContent() instanceof TextContent ? ((TextContent) m.getContent()).getText() : "")
                .setDefaults(notificationFlag)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, m.getId(), click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(from.getUserName().hashCode(), b.build());
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void result(final BasicCallback cb, final int code, final String msg) {
        if (debug) {
            android.util.Log.d("JMessage", "result " + code + " " + msg);
        }
        if (cb != null) {
            post(() -> cb.gotResult(code, msg));
        }
    }

    private static void event(final Object e) {
        post(() -> bus.post(e));
    }
}
