/*
 * Tests the fans list, a student's profile with its alias, description and report screens, the
 * Messages tab and the chat, all through the screens a user would tap. Every test logs in through
 * login(), which also clears all IM conversations so that the list starts empty. Screens the test
 * opens go through next() or open() and are recorded in opened; the @After method destroys them
 * newest first. Students are played in one of two ways: studentWrites logs the same IM client in
 * as the student and then logs the teacher back in, while liveMessages uses sendTextAs while the
 * teacher stays connected. Conversation rows are read as "name (unread)|last message".
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telrilio.base.utils.BadgeUtil;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.pojo.Remark;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.pull.PullRecycler;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.videochat.teacher.activity.ChatPageTeacherActivity1;
import com.telrilio.videochat.teacher.activity.FansListActivity;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.StudentAliasActivity;
import com.telrilio.videochat.teacher.activity.StudentDescriptionActivity;
import com.telrilio.videochat.teacher.activity.StudentProfileActivity;
import com.telrilio.videochat.teacher.activity.StudentReportActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Fans, student profile and notes, the Messages tab and the chat, run from the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class FansChatJobsTest {

    /**
     * The IM target id of teacher 1001, the seeded teacher, whose uid also starts the
     * "1001teacher_myalias…" preference keys read below.
     */
    private static final String TEACHER = TargetUtil.getTargetId(1001);
    /**
     * Controllers of screens opened during one test; a fresh list exists for each test instance.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** Remark fetches still in flight are answered first, so that none reaches a later test. */
    @After
    public void closeScreens() throws Exception {
        Screens.settle();
        // Destroying in reverse closes the screens on top before the ones beneath them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    private static void idle() {
        // Runs only the tasks that are due now; unlike idleFor, it does not move the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, kept to be destroyed after the test. */
    private <T extends Activity> T next(Class<T> expected) {
        // Takes the start request out of the queue, so each request is seen once; if nothing was
        // started it is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(expected, intent);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The seeded teacher logs in; the Messages tab is filled after the IM login, emptied here. */
    private MainActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("teacher@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("teach123");
        Screens.click(login.findViewById(R.id.login));
        Screens.waitFor(login::isFinishing);
        MainActivity main = next(MainActivity.class);
        // The adapter is set only once the IM login has finished, so the conversations can be
        // deleted only after this wait.
        Screens.waitFor(() -> rows(main).getAdapter() != null);
        for (Conversation c : JMessageClient.getConversationList()) {
            // Each conversation is a single chat, so its target is a UserInfo and the conversation
            // is deleted by its user name.
            JMessageClient.deleteSingleConversation(((UserInfo) c.getTargetInfo()).getUserName());
        }
        return main;
    }

    private static ListView rows(MainActivity main) {
        return (ListView) main.findViewById(R.id.news_listview);
    }

    /** The student's side sends through the same IM: log in as the student, send; then the teacher's app logs in again. */
    private static void studentWrites(MainActivity main, int sid, String text) throws InterruptedException {
        Thread.sleep(5); // each message a later time than the one before
        // Registering may fail because the account already exists; the null callback ignores the
        // result, and the login that follows replaces the teacher's session.
        JMessageClient.register(TargetUtil.getStudentTargetId(sid), "pw", null);
        JMessageClient.login(TargetUtil.getStudentTargetId(sid), "pw", null);
        idle();
        JMessageClient.sendMessage(Conversation.createSingleConversation(TEACHER, null).createSendTextMessage(text));
        idle();
        // Logs the teacher's IM account back in; later steps must wait until the client reports
        // that user again.
        main.loginJMessage();
        Screens.waitFor(() -> TEACHER.equals(JMessageClient.getMyInfo().getUserName()));
    }

    /** Another device: the students send while the teacher's app stays logged in, the later one second. */
    private MainActivity liveMessages(String first, String second) throws InterruptedException {
        MainActivity main = login();
        main.loginJMessage();
        // Logging in again reloads the list, so the test waits for it to be empty before any
        // student writes.
        Screens.waitFor(() -> rows(main).getAdapter().getCount() == 0);
        ((com.aurelhubert.ahbottomnavigation.AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        JMessageClient.register(TargetUtil.getStudentTargetId(2001), "pw", null);
        JMessageClient.register(TargetUtil.getStudentTargetId(2002), "pw", null);
        idle();
        assertTrue(JMessageClient.sendTextAs(TargetUtil.getStudentTargetId(2001), TEACHER, first));
        Thread.sleep(5);
        // Sent 5 ms after the first, this message is newer and should sort above it.
        assertTrue(JMessageClient.sendTextAs(TargetUtil.getStudentTargetId(2002), TEACHER, second));
        Screens.waitFor(() -> rows(main).getAdapter().getCount() == 2); // the list updates through a background thread
        return main;
    }

    private static List<String> rowTexts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        ListView list = rows(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no view to reuse makes the adapter build each row fresh; in the first
            // child's text, everything after a double space is dropped before the two texts are
            // joined.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString().split("  ")[0]
                    + "|" + ((TextView) ((android.view.ViewGroup) row).getChildAt(1)).getText());
        }
        return texts;
    }

    private static List<String> tabs(MainActivity main) {
        List<String> texts = Screens.texts(main);
        // Keeps the texts from "Home" on, i.e. the tab labels with any unread count between them,
        // e.g. [Home, Messages, 2, Me].
        return texts.subList(texts.indexOf("Home"), texts.size());
    }

    /**
     * Searches the broadcasts newest first for the launcher-badge action and returns its
     * badge_count; -1 means no such broadcast was sent.
     */
    private static int launcherBadge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BadgeUtil.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    private static void menu(Activity screen, int id) {
        // Menu items are found and clicked as views by their id.
        Screens.click(screen.findViewById(id));
    }

    @Test
    public void fansRowOpensTheProfileWhoseAliasAndDescriptionShowEverywhere() throws Exception {
        MainActivity main = login();
        studentWrites(main, 2001, "Good morning");
        // No alias exists yet, so the row shows the student's raw IM target id with one unread
        // message.
        assertEquals(Arrays.asList(TargetUtil.getStudentTargetId(2001) + " (1)|Good morning"), rowTexts(main));

        Screens.click(main.findViewById(R.id.fans_layout));
        FansListActivity fans = next(FansListActivity.class);
        RecyclerView list = ((PullRecycler) fans.findViewById(R.id.biz_pull_recycler)).getRecyclerView();
        // Waits for the three fan rows; the third row (index 2) is Li Wei in the asserted order.
        Screens.waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("My fans", "Wang Fang", "Chen Jing", "Li Wei"), Screens.texts(fans));

        Screens.click(list.getChildAt(2));
        StudentProfileActivity profile = next(StudentProfileActivity.class);
        Screens.waitFor(() -> Screens.texts(profile).contains("Li Wei"));
        assertEquals(Arrays.asList("Student profile", "Li Wei", "Alias", "Add", "Description", "Add",
                "Report a student", "Send message"), Screens.texts(profile));
        TextView name = (TextView) profile.findViewById(R.id.student_name);
        // Index 2 of the compound drawables is the right-hand one, where the male icon should be.
        assertEquals(R.drawable.ic_male, shadowOf(name.getCompoundDrawables()[2]).getCreatedFromResId());

        Screens.click(profile.findViewById(R.id.item_alias));
        StudentAliasActivity alias = next(StudentAliasActivity.class);
        ((EditText) alias.findViewById(R.id.alias)).setText("  Little Wei ");
        menu(alias, R.id.menu_alias);
        Screens.waitFor(alias::isFinishing);
        Screens.waitFor(() -> Screens.texts(fans).contains("Little Wei"));
        assertEquals("Little Wei", ((TextView) profile.findViewById(R.id.alias_hint)).getText().toString());
        // The alias is stored under teacher uid + "teacher_myalias" + student uid.
        assertEquals("Little Wei", PreferencesUtils.getString(main, "1001teacher_myalias2001"));
        assertEquals(Arrays.asList("Little Wei (1)|Good morning"), rowTexts(main));

        Screens.click(profile.findViewById(R.id.item_description));
        StudentDescriptionActivity description = next(StudentDescriptionActivity.class);
        ((EditText) description.findViewById(R.id.description)).setText("Likes football");
        // The counter shows the characters left: "Likes football" is 14 characters and 386 remain,
        // so the limit is 400.
        assertEquals("386", ((TextView) description.findViewById(R.id.count)).getText().toString());
        menu(description, R.id.menu_description);
        Screens.waitFor(description::isFinishing);
        assertEquals("Likes football", ((TextView) profile.findViewById(R.id.description_hint)).getText().toString());

        Screens.click(profile.findViewById(R.id.message_btn));
        ChatPageTeacherActivity1 chat = next(ChatPageTeacherActivity1.class);
        assertTrue(Screens.texts(chat).containsAll(Arrays.asList("Li Wei", "Good morning")));
    }

    @Test
    public void notesAreSentOnlyWhenNotEmptyAndARefusedSaveStaysOnTheScreen() {
        login();
        User student = new User();
        student.userInfo = new com.telrilio.biz.pojo.UserInfo();
        student.userInfo.uid = 999999;
        student.remark = new Remark();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentAliasActivity.class)
                .putExtra(StudentProfileActivity.STUDENT_USER_KEY, student);
        StudentAliasActivity alias = open(StudentAliasActivity.class, intent);
        ((EditText) alias.findViewById(R.id.alias)).setText("   ");
        menu(alias, R.id.menu_alias);
        assertEquals(null, ShadowToast.getLatestToast());
        ((EditText) alias.findViewById(R.id.alias)).setText("Nobody");
        // Uid 999999 is unknown to the server: the refusal is shown as a toast, the screen stays
        // open and no preference is written.
        menu(alias, R.id.menu_alias);
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No such user", ShadowToast.getTextOfLatestToast());
        assertFalse(alias.isFinishing());
        assertEquals("", PreferencesUtils.getString(alias, "1001teacher_myalias999999", ""));
    }

    @Test
    public void notesForAStudentWithoutARemarkAreSavedAndTheScreensClose() throws Exception {
        // The teacher returned here supplies the uid used in this test's preference key.
        User me = ProfileJobsTest.newTeacher();
        User student = new User();
        student.userInfo = new com.telrilio.biz.pojo.UserInfo();
        student.userInfo.uid = 2002;
        StudentAliasActivity alias = open(StudentAliasActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StudentAliasActivity.class).putExtra(StudentProfileActivity.STUDENT_USER_KEY, student));
        ((EditText) alias.findViewById(R.id.alias)).setText("Fang");
        menu(alias, R.id.menu_alias);
        Screens.waitFor(alias::isFinishing);
        assertEquals("Fang", PreferencesUtils.getString(alias, me.userInfo.uid + "teacher_myalias2002"));
        student.remark = null; // the screens share the extra's object here
        // The description screen is opened with the same User object, now without a remark, and
        // its save must still close the screen.
        StudentDescriptionActivity description = open(StudentDescriptionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StudentDescriptionActivity.class).putExtra(StudentProfileActivity.STUDENT_USER_KEY, student));
        ((EditText) description.findViewById(R.id.description)).setText("Shy at first");
        menu(description, R.id.menu_description);
        Screens.waitFor(description::isFinishing);
    }

    @Test
    public void profileLoadFailureShowsTheErrorStateAndWithoutTheFansListNoMessageButton() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentProfileActivity.class)
                .putExtra(StudentProfileActivity.SID_KEY, 999999);
        // Opened only by student id, without a User from the fans list; an unknown id makes the
        // load fail.
        StudentProfileActivity profile = open(StudentProfileActivity.class, intent);
        View error = profile.findViewById(com.telrilio.base.R.id.biz_load_error);
        Screens.waitFor(error::isShown);
        assertFalse(profile.findViewById(R.id.student_name).isShown());
        // With no student loaded, the message button is removed from the layout and not merely
        // hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.message_btn).getVisibility());
    }

    @Test
    public void reportFromTheProfileIsSentForThatStudent() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentProfileActivity.class)
                .putExtra(StudentProfileActivity.SID_KEY, 2003);
        StudentProfileActivity profile = open(StudentProfileActivity.class, intent);
        Screens.waitFor(() -> Screens.texts(profile).contains("Wang Fang"));
        Screens.click(profile.findViewById(R.id.item_report));
        StudentReportActivity report = next(StudentReportActivity.class);
        assertEquals(2003, report.getIntent().getIntExtra(StudentProfileActivity.SID_KEY, -1));
        // The report is still empty, so this first menu tap sends nothing and the screen stays
        // open.
        menu(report, R.id.menu_report);
        assertFalse(report.isFinishing());
        ((EditText) report.findViewById(R.id.report)).setText("Rude words in class");
        // "Rude words in class" is 19 characters, and 400 − 19 leaves 381.
        assertEquals("381", ((TextView) report.findViewById(R.id.count)).getText().toString());
        menu(report, R.id.menu_report);
        Screens.waitFor(report::isFinishing);
        assertTrue(ShadowToast.showedToast(report.getString(R.string.str_operate_success)));
    }

    @Test
    public void messagesTabListsConversationsOnceSortedWithFetchedAliasesBadgesAndDeletes() throws Exception {
        MainActivity main = login();
        // The remark for student 2004 is set on the server first, so the Messages tab has to fetch
        // it and save it as the alias.
        ApiFactory.getInstance().getApi(UserApi.class)
                .updateRemark(2004, Collections.singletonMap("remark_name", "Min")).execute();
        studentWrites(main, 2002, "Hello");
        studentWrites(main, 2004, "Can we start?");
        main.loginJMessage();
        Screens.waitFor(() -> rowTexts(main).contains("Min (1)|Can we start?"));
        // Student 2004 wrote last, so that conversation is on top; 2002 has no remark and shows
        // its target id.
        assertEquals(Arrays.asList("Min (1)|Can we start?", TargetUtil.getStudentTargetId(2002) + " (1)|Hello"),
                rowTexts(main));
        assertEquals("Min", PreferencesUtils.getString(main, "1001teacher_myalias2004"));
        // The tab badge "2" and the launcher badge are the total unread count across both
        // conversations.
        assertEquals(Arrays.asList("Home", "Messages", "2", "Me"), tabs(main));
        assertEquals(2, launcherBadge());

        // A long press on position 1, the 2002 row, asks for confirmation before that conversation
        // is deleted.
        rows(main).getOnItemLongClickListener().onItemLongClick(rows(main), null, 1, 1);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.delete_session), confirm.getContentView().getText().toString());
        Screens.click(confirm.getActionButton(DialogAction.POSITIVE));
        assertEquals(Arrays.asList("Min (1)|Can we start?"), rowTexts(main));
        // Deleting removes the conversation from the IM client as well as from the list.
        assertEquals(1, JMessageClient.getConversationList().size());
    }

    @Test
    public void notificationTapOpensTheChatWhichSendsAndLeavesItsDraftInTheList() throws Exception {
        MainActivity main = login();
        studentWrites(main, 2005, "Are you free?");
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification is the one for the incoming message; sending its PendingIntent
        // and idling the looper starts the chat.
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        notification.contentIntent.send();
        idle();
        ChatPageTeacherActivity1 chat = next(ChatPageTeacherActivity1.class);
        assertEquals(TargetUtil.getStudentTargetId(2005), chat.getIntent().getStringExtra("targetId"));
        assertTrue(Screens.texts(chat).contains("Are you free?"));
        // Opening the chat marks the conversation read, so the tab badge disappears and the
        // launcher badge drops to 0.
        assertEquals(Arrays.asList("Home", "Messages", "Me"), tabs(main));
        assertEquals(0, launcherBadge());

        ((EditText) chat.findViewById(R.id.message_input)).setText("Yes, at five");
        Screens.click(chat.findViewById(R.id.message_send));
        ((EditText) chat.findViewById(R.id.message_input)).setText("See you");
        // The chat is destroyed at once, with "See you" still typed, so the text left in the input
        // is kept as a draft.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        Conversation conv = JMessageClient.getSingleConversation(TargetUtil.getStudentTargetId(2005), null);
        assertEquals("Yes, at five", ((TextContent) conv.getLatestMessage().getContent()).getText());
        assertEquals(MessageStatus.send_success, conv.getLatestMessage().getStatus());
        // The row now shows the draft and no unread count, even though the last message sent was
        // "Yes, at five".
        Screens.waitFor(() -> rowTexts(main).equals(Arrays.asList(TargetUtil.getStudentTargetId(2005) + "|[Draft] See you")));

        ((com.aurelhubert.ahbottomnavigation.AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        idle();
        // Opening the row again puts the saved draft back into the input.
        rows(main).performItemClick(rows(main).getChildAt(0), 0, 0);
        ChatPageTeacherActivity1 again = next(ChatPageTeacherActivity1.class);
        assertEquals("See you", ((EditText) again.findViewById(R.id.message_input)).getText().toString());
    }

    @Test
    public void liveMessagesShowAtOnceInTheBadgesTheListAndTheOpenChat() throws Exception {
        MainActivity main = liveMessages("Hi", "Hello");
        String wei = TargetUtil.getStudentTargetId(2001);
        assertEquals(Arrays.asList("Home", "Messages", "2", "Me"), tabs(main));
        assertEquals(2, launcherBadge());
        // Student 2002 wrote last, so that row is first; each row has one unread message.
        assertEquals(Arrays.asList(TargetUtil.getStudentTargetId(2002) + " (1)|Hello", wei + " (1)|Hi"), rowTexts(main));

        // Row 1 is student 2001's conversation, which the test opens.
        rows(main).performItemClick(rows(main).getChildAt(1), 1, 1);
        ChatPageTeacherActivity1 chat = next(ChatPageTeacherActivity1.class);
        assertTrue(JMessageClient.sendTextAs(wei, TEACHER, "Are you there?"));
        // A message that arrives while its chat is open moves that row to the top without an
        // unread count, and the text appears in the chat.
        Screens.waitFor(() -> rowTexts(main).get(0).equals(wei + "|Are you there?"));
        assertTrue(Screens.texts(chat).containsAll(Arrays.asList("Hi", "Are you there?")));
        assertEquals(Arrays.asList("Home", "Messages", "1", "Me"), tabs(main));
        // Only student 2002's message remains unread, so the tab and launcher badges both show 1.
        assertEquals(1, launcherBadge());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the two messages that arrived before the chat opened raised notifications; the one
        // that arrived in the open chat added none.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void replyMovesItsConversationToTheTopWhenTheChatCloses() throws Exception {
        MainActivity main = liveMessages("Hi", "Hello");
        rows(main).performItemClick(rows(main).getChildAt(1), 1, 1);
        ChatPageTeacherActivity1 chat = next(ChatPageTeacherActivity1.class);
        ((EditText) chat.findViewById(R.id.message_input)).setText("Hello Wei");
        Screens.click(chat.findViewById(R.id.message_send));
        idle();
        // The chat is closed right after the reply is sent; the list should then put 2001 on top
        // with the reply and no unread count.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        Screens.waitFor(() -> rowTexts(main).equals(Arrays.asList(TargetUtil.getStudentTargetId(2001) + "|Hello Wei",
                TargetUtil.getStudentTargetId(2002) + " (1)|Hello")));
        // The reply did not touch student 2002's unread message, so the badge stays at 1.
        assertEquals(Arrays.asList("Home", "Messages", "1", "Me"), tabs(main));
    }
}
