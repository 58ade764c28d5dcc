/*
 * Runs the app's IM code (TargetUtil ids, JMApiUtil, ConversationListAdapter, SortConvList and
 * NotificationClickEventReceiver) on top of JMessageClient. Each test takes a fresh teacher id and
 * student id from a static counter, so accounts registered by earlier tests never collide. It
 * saves the teacher as the current app user and registers a Receiver for offline-message events.
 * Callbacks arrive later on the main looper, so tests call idle before they read the recorded
 * codes or events. studentWrites switches the session to the student to send and then back to the
 * teacher, and that switch is what turns the messages into the teacher's offline messages.
 */
package com.telrilio.imchat.jm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvabex.cloud.TestApplication;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.pojo.UserInfo;
import com.telrilio.imchat.adapter.ConversationListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

/** The app's IM modules as the teacher app uses them, over the in-process IM service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ImChatTest {

    /**
     * Static, so the count goes on across test methods in this class; setUp takes two numbers, and
     * a test that needs another student takes a third.
     */
    private static int next = 900000;
    private Application app;
    private final List<Object> events = new ArrayList<>();
    /**
     * Response codes from record callbacks, in the order the callbacks ran.
     */
    private final List<Integer> codes = new ArrayList<>();
    private int teacherUid;
    private String teacher;
    private String student;

    /** A receiver as TabConversationListFragment registers it. */
    public class Receiver {
        /**
         * Found by method name and parameter type once registered; appends to the outer test's
         * events list.
         */
        public void onEvent(OfflineMessageEvent e) {
            events.add(e);
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init comes before the receiver is registered with the client.
        JMessageClient.init(app);
        JMessageClient.registerEventReceiver(receiver);
        teacherUid = next++;
        // Consecutive numbers go through different TargetUtil methods; on the first run these are
        // 900000 for the teacher and 900001 for the student.
        teacher = TargetUtil.getTargetId(teacherUid);
        student = TargetUtil.getStudentTargetId(next++);
        User me = new User();
        me.userInfo = new UserInfo();
        me.userInfo.uid = teacherUid;
        UserManager.getInstance().saveUser(me);
    }

    @After
    public void tearDown() {
        JMessageClient.unRegisterEventReceiver(receiver);
    }

    private BasicCallback record() {
        return new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // Every callback must run on the main thread; a callback on any other thread fails
                // here.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                codes.add(responseCode);
            }
        };
    }

    private static void idle() {
        // Runs everything queued on the main looper, including IM callbacks and posted events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The student's side sends through the same API: log in as the student, send, log back in. */
    private Conversation studentWrites(String text) {
        // While the student is logged in, the teacher is offline, so the message is held for her
        // next login.
        JMessageClient.login(student, "pw", null);
        idle();
        Conversation c = Conversation.createSingleConversation(teacher, null);
        JMessageClient.sendMessage(c.createSendTextMessage(text));
        JMessageClient.login(teacher, "pw", null);
        idle();
        // The teacher's own view of the conversation, looked up by the student's id after she logs
        // back in.
        return JMessageClient.getSingleConversation(student, null);
    }

    @Test
    public void unknownUserIsRegisteredThenLoggedInAsMainActivityDoes() {
        JMessageClient.login(teacher, "pw", record());
        // login never calls back inside the call itself; the result only lands once idle runs.
        assertEquals("never inside the call", 0, codes.size());
        idle();
        // The teacher was never registered, so the first login fails with USER_NOT_EXIST, which is
        // the case where the app registers and then retries.
        assertEquals(JMessageClient.USER_NOT_EXIST, (int) codes.get(0));
        // After idle, entries 1 to 4 follow call order: the first register succeeds with 0, a
        // second register of the same name fails, a wrong password fails, and the right one
        // succeeds.
        JMessageClient.register(teacher, "pw", record());
        JMessageClient.register(teacher, "pw", record());
        JMessageClient.login(teacher, "wrong", record());
        JMessageClient.login(teacher, "pw", record());
        idle();
        assertEquals(0, (int) codes.get(1));
        assertTrue("registered twice", codes.get(2) != 0);
        assertTrue("wrong password", codes.get(3) != 0);
        assertEquals(0, (int) codes.get(4));
        // updateNickname applies to whoever is logged in, so it depends on the successful login
        // just before it.
        JMApiUtil.updateNickname("Ms Lee");
        idle();
        assertEquals(teacher, JMessageClient.getMyInfo().getUserName());
        assertEquals("Ms Lee", JMessageClient.getMyInfo().getNickname());
    }

    @Test
    public void studentMessagesReachTheTeacherUnreadAfterHerLogin() {
        JMessageClient.register(teacher, "pw", null);
        JMessageClient.register(student, "pw", null);
        idle();
        Conversation conv = studentWrites("hello");
        studentWrites("are you there?");

        // One offline event per studentWrites call, since the teacher logs in again after each
        // send.
        assertEquals(2, events.size());
        assertEquals(conv, ((OfflineMessageEvent) events.get(0)).getConversation());
        // Both messages are unread in one conversation; resetUnreadCount brings the total down to
        // zero.
        assertEquals(2, JMessageClient.getAllUnReadMsgCount());
        assertEquals(1, JMessageClient.getConversationList().size());
        conv.resetUnreadCount();
        assertEquals(0, JMessageClient.getAllUnReadMsgCount());
        assertTrue(JMessageClient.deleteSingleConversation(student));
        assertTrue(JMessageClient.getConversationList().isEmpty());
    }

    @Test
    public void adapterTitlesFollowRowsAndBackgroundUpdatesMoveToTheTop() throws InterruptedException {
        JMessageClient.register(teacher, "pw", null);
        JMessageClient.register(student, "pw", null);
        idle();
        Conversation fromStudent = studentWrites("hi");
        String other = TargetUtil.getStudentTargetId(next++);
        JMessageClient.register(other, "pw", null);
        idle();
        // A conversation with no messages, for the other student, so the list holds two rows.
        Conversation empty = Conversation.createSingleConversation(other, null);
        // The key joins the teacher uid, the literal text and the student's uid; under it the
        // student's row is titled "Tom", while the other row falls back to its target id.
        PreferencesUtils.putString(app, teacherUid + "teacher_myalias" + TargetUtil.getUid(student), "Tom");
        List<Conversation> rows = JMessageClient.getConversationList();
        // SortConvList puts the conversation that has a message ahead of the empty one, hence
        // "Tom" first in titles.
        java.util.Collections.sort(rows, new SortConvList());
        final ConversationListAdapter adapter = new ConversationListAdapter(app, rows);
        assertEquals("[Tom, " + other + "]", adapter.titles.toString());

        // Called from a background thread: straight after join the order is unchanged, and only
        // after idle does the updated conversation move to the top, with titles following.
        Thread worker = new Thread(() -> adapter.updateConversation(empty));
        worker.start();
        worker.join();
        assertEquals(fromStudent, adapter.getDatas().get(0));
        idle();
        assertEquals(empty, adapter.getDatas().get(0));
        assertEquals("[" + other + ", Tom]", adapter.titles.toString());
        // A draft is stored and then the conversation is deleted, which must drop both its draft
        // and its title.
        adapter.putDraft(fromStudent, "draft");
        adapter.deleteConversation(fromStudent);
        assertNull(adapter.getDraft(fromStudent.getId()));
        assertEquals(1, adapter.titles.size());
    }

    @Test
    public void tappedNotificationOpensTheChatScreenWithTheSender() {
        // Only constructed here, before the message arrives; the test relies on construction alone
        // to hook the receiver up.
        new NotificationClickEventReceiver(app);
        JMessageClient.register(teacher, "pw", null);
        JMessageClient.register(student, "pw", null);
        idle();
        studentWrites("see you at 5");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification for the one offline message.
        assertEquals(1, shown.size());

        try {
            // PendingIntent.send declares a checked exception, which is rethrown as AssertionError
            // so the test fails with it.
            shown.get(0).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();

        Intent chat = shadowOf(app).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(TestApplication.ChatScreen.class.getName(), chat.getComponent().getClassName());
        // No alias is stored for this student, so the id serves both as target and as title.
        assertEquals(student, chat.getStringExtra("targetId"));
        assertEquals(student, chat.getStringExtra("conv_title"));
    }
}
