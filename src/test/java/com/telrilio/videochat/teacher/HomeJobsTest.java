/*
 * Drives the teacher app's home tab end to end under Robolectric against a local server that is
 * started once for the class and then shared by every test. Each test signs in through the login
 * helper, which fills in the login screen, builds MainActivity from the intent that screen started
 * and records its controller in the static opened list. After each test, closeScreens answers
 * pending calls and destroys those screens. The server keeps the state that tests change, such as
 * the review status of uid 1001 and the online flag of uid 1002, so tests put it back in finally
 * blocks or at their end. Small helpers read view text, fetch the teacher record straight from the
 * API, click expandable-list children and check row heights and pinned-header states.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cyvabex.cloud.lemon.Client;
import com.cyvabex.cloud.lemon.MtcCli;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrilio.base.Env;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.Base64;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.event.SaveReviewSuccessEvent;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.RefreshUtils;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.videochat.teacher.activity.CourseActivity;
import com.telrilio.videochat.teacher.activity.FansListActivity;
import com.telrilio.videochat.teacher.activity.InviteTutorActivity;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.ProfileActivity;
import com.telrilio.videochat.teacher.activity.RulesActivity;
import com.telrilio.videochat.teacher.activity.WebActivity;
import com.telrilio.videochat.teacher.service.HeartService;
import com.tools.widget.RedTipTextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab's jobs: header, review state, presence, courses, rules, invite, fans and push. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs once before any test. Later Screens.server() calls reach the same server, so a review
     * status or online flag set by one test is still there in the next one unless it is restored.
     */
    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /**
     * Every main screen built by login or by a relaunch that is not destroyed in its own test goes
     * here. It is static so that closeScreens can reach it, and it is cleared after each test so
     * screens never pile up across tests.
     */
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** API calls in flight are answered and the main screens closed, so that none stores its user in a later test. */
    @After
    public void closeScreens() throws Exception {
        // Settling comes before any destroy, so replies reach screens that still exist instead of
        // arriving once the next test has begun.
        Screens.settle();
        for (ActivityController<MainActivity> c : opened) {
            // Skips screens that a test already took through pause, stop and destroy itself, so
            // their lifecycle is not driven a second time.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /**
     * Every account uses the same password. The method waits for the login screen to finish, then
     * builds MainActivity with setup(), which takes it through create, start, resume and visible.
     * It returns only once the IM client reports its own info, so a test never begins before the
     * IM login is done.
     */
    private static ActivityController<MainActivity> login(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("teach123");
        Screens.click(login.findViewById(R.id.login));
        Screens.waitFor(login::isFinishing);
        // Taking the next started activity removes it from the queue, so later started() or
        // Screens.next calls only see launches that happen after the login.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        opened.add(c);
        Screens.waitFor(() -> JMessageClient.getMyInfo() != null);
        return c;
    }

    /**
     * Reads the current text of a TextView on the main screen as a plain String, so it can be
     * compared with assertEquals.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Calls UserApi synchronously with execute(), outside any screen, and takes data.teacher from
     * the JSON body. Tests use it to read the server's online flag directly instead of trusting
     * what the UI shows.
     */
    private static JsonObject teacher(int uid) throws Exception {
        String body = ApiFactory.getInstance().getApi(UserApi.class).getUserInfo(uid, "teacher").execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("teacher");
    }

    private static void child(ExpandableListView list, int group, int child) {
        // A child has a flat list position only while its group is expanded, so the group is
        // expanded before the packed child position is converted.
        list.expandGroup(group);
        // Clicks with a null view and id 0, which goes through the list's click listener the same
        // way a tap would. The listener then starts the next screen.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        Screens.waitFor(() -> true);
    }

    /** Each shown row is at least as high as the 40dp pinned header, so none lies half under it. */
    private static void rowsClearTheHeader(ExpandableListView list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        for (int i = 0; i < list.getChildCount(); i++) {
            // The 40dp limit is turned into pixels with the screen density. For example, at
            // density 2 every row must be at least 80 px high.
            assertTrue(list.getChildAt(i).getHeight() >= 40 * list.getResources().getDisplayMetrics().density);
        }
    }

    /**
     * Takes the next started activity off the queue and checks its class. It returns the intent so
     * callers can read its extras, such as the url passed to WebActivity.
     */
    private static Intent started(Class<?> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeHeaderShowsTheTeacherAndRefreshesOnResume() throws Exception {
        // The account used here and in most tests below is uid 1002.
        ActivityController<MainActivity> screen = login("rosa@example.com");
        screen.recreate(); // turned before a tab is chosen: home stays the tab shown
        MainActivity main = screen.get();
        // Index 0 of the bottom navigation is the home tab. It must still be selected after
        // recreate().
        assertEquals(0, ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).getCurrentItem());
        // Waits until the rating text is non-empty, which shows the teacher fetch has filled in
        // the header before the fields are checked.
        Screens.waitFor(() -> text(main, R.id.rating_tv).length() > 0);
        assertTrue(main.findViewById(R.id.name_tv).isShown());
        assertEquals("Rosa", text(main, R.id.name_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.crown_iv).getVisibility());
        assertEquals("V2", text(main, R.id.user_grade));
        assertEquals("55 min", text(main, R.id.totalhours_tv));
        assertEquals("5.0", text(main, R.id.rating_tv));
        assertEquals("1", text(main, R.id.fans_tv));
    }

    @Test
    public void noRatingsShowFiveAfterTheRefreshAndNewFansShowADotTillTheListIsOpened() throws Exception {
        // This account is uid 1003. It starts with no ratings and no fans.
        ActivityController<MainActivity> c = login("jose@example.com");
        MainActivity main = c.get();
        Screens.waitFor(() -> main.findViewById(R.id.rule_layout).isShown());
        Screens.settle(); // the launch's fetches answered, so none answers after the refresh below
        assertEquals("5.0", text(main, R.id.rating_tv));
        assertEquals("0", text(main, R.id.fans_tv));
        RedTipTextView fans = (RedTipTextView) main.findViewById(R.id.fans_tv);
        // Tip visibility 11 is the value expected later, once a fan is added. Before that the tip
        // must not be in that state.
        assertFalse(fans.getTipVisibility() == 11);

        // Posts a form to the server's admin endpoint that makes student 2005 follow teacher 1003.
        // This changes the data outside the app, so only a refresh can show it.
        HttpURLConnection follow = (HttpURLConnection) new URL(Screens.server().baseUrl() + "/admin/follow").openConnection();
        follow.setDoOutput(true);
        follow.getOutputStream().write("student_uid=2005&teacher_uid=1003".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, follow.getResponseCode());
        // Pausing and resuming fires the home refresh. The wait then needs both the count of 1 and
        // tip state 11.
        c.pause().resume();
        Screens.waitFor(() -> fans.getTipVisibility() == 11 && text(main, R.id.fans_tv).equals("1"));

        Screens.click(main.findViewById(R.id.fans_layout));
        FansListActivity list = Screens.next(FansListActivity.class);
        Screens.waitFor(() -> Screens.texts(list).contains("Liu Yang"));
        // After the fans list has opened and shown the new follower, the tip reads 12, the state
        // that follows opening the list.
        assertEquals(12, fans.getTipVisibility());
    }

    @Test
    public void reviewStateAsTheServerHoldsIt() throws Exception {
        // Set before login so that the launch fetch already sees status 0.
        Screens.server().setReviewStatus(1001, 0);
        ActivityController<MainActivity> c = login("teacher@example.com");
        MainActivity main = c.get();
        Screens.settle(); // the launch's fetches answered, so none answers after a state below
        assertEquals(main.getString(R.string.home_complete_profile), text(main, R.id.toggle_state));
        assertFalse(main.findViewById(R.id.rule_layout).isShown());
        Screens.click(main.findViewById(R.id.toggle_state));
        // With status 0, tapping the toggle opens ProfileActivity.
        started(ProfileActivity.class);

        // These three arrays run in parallel. State 1 shows the under-review toggle with the
        // complete-profile notice, 3 shows modify, and 4 shows failed. Last comes 2, which shows
        // go online and no notice, and null stands for a hidden verify_tv. For example, at i = 3
        // the server holds 2, the toggle must read go online and verify_tv must not be shown.
        int[] states = {1, 3, 4, 2};
        String[] toggles = {main.getString(R.string.home_under_review), main.getString(R.string.home_modify_title),
                main.getString(R.string.home_failed_title), main.getString(R.string.home_go_online)};
        String[] notices = {main.getString(R.string.home_complete_text), main.getString(R.string.home_modify_text),
                main.getString(R.string.home_failed_text), null};
        try {
            for (int i = 0; i < states.length; i++) {
                Screens.server().setReviewStatus(1001, states[i]);
                // Each resume fetches the teacher again, which is how a new server state reaches
                // the screen.
                c.pause().resume();
                // Copied into a local variable because the lambda below can only capture an
                // effectively final value.
                String toggle = toggles[i];
                Screens.waitFor(() -> text(main, R.id.toggle_state).equals(toggle));
                assertEquals(notices[i], main.findViewById(R.id.verify_tv).isShown() ? text(main, R.id.verify_tv) : null);
            }
            // After the last state, 2, the course menus load, and the rule and course sections
            // appear.
            Screens.waitFor(() -> ((ExpandableListView) main.findViewById(R.id.explistview_home)).getCount() > 0);
            assertTrue(main.findViewById(R.id.rule_layout).isShown());
            assertTrue(main.findViewById(R.id.course_layout).isShown());
        } finally {
            // Restoring status 0 even when an assertion fails keeps the next test from starting
            // with a state set here.
            Screens.server().setReviewStatus(1001, 0);
        }
    }

    @Test
    public void aRelaunchAfterTheApprovalShowsTheCoursesWhicheverTabsReplyComesFirst() {
        Screens.server().setReviewStatus(1001, 0);
        ActivityController<MainActivity> before = login("teacher@example.com");
        // This first session stores the user with the pre-approval state. The loop below
        // relaunches from that stored session.
        Screens.waitFor(() -> text(before.get(), R.id.toggle_state).equals(before.get().getString(R.string.home_complete_profile)));
        before.pause().stop().destroy();
        // The valid token is kept so it can be put back after each round that replaces it.
        String token = TokenUtil.getToken();
        Screens.server().setReviewStatus(1001, 2);
        try {
            for (boolean meFirst : new boolean[] {true, false}) {
                // Both rounds reset the stored user to is_check 0. The relaunch therefore always
                // starts from a session stored before the approval, while the server already holds
                // status 2.
                User stored = UserManager.getInstance().getUser(); // the session stored before the approval
                stored.teacher.is_check = 0;
                UserManager.getInstance().saveUser(stored);
                // Clears earlier toasts so the wait below can only match the one shown in this
                // round.
                ShadowToast.reset();
                // Me asks at start, Home at resume; for Home first, Me's launch reply is refused and Me asks again after Home
                TokenUtil.saveToken(meFirst ? token : "dropped");
                // Only create and start run here, so the Me tab's launch request goes out before
                // Home resumes and sends its own request.
                ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start();
                MainActivity main = c.get();
                // With the valid token, the stored user turns checked before Home asks. With the
                // dropped token, the refused reply shows the log-in-again toast. In both rounds
                // the token is restored before resume.
                Screens.waitFor(() -> meFirst ? UserManager.getInstance().getUser().teacher.isChecked()
                        : ShadowToast.showedToast("Please log in again"));
                TokenUtil.saveToken(token);
                c.postCreate(null).resume().visible();
                ExpandableListView menus = (ExpandableListView) main.findViewById(R.id.explistview_home);
                Screens.waitFor(() -> menus.getCount() == 3);
                // A review-saved event with 0 must lead to the price line showing 0.20 and the
                // course section being visible, whichever reply came first.
                EventBus.getDefault().post(new SaveReviewSuccessEvent(0));
                Screens.waitFor(() -> text(main, R.id.price_tv).equals(main.getString(R.string.rule_price, "0.20")));
                assertTrue(main.findViewById(R.id.course_layout).isShown());
                // These controllers are not added to opened, so each round destroys its own screen
                // here.
                c.pause().stop().destroy();
            }
        } finally {
            Screens.server().setReviewStatus(1001, 0);
        }
    }

    @Test
    public void aRelaunchAfterTheServerAsksForChangesShowsThemNotTheLoading() throws Exception {
        // The user stored by this login has status 2. The server is then moved to 3 before the
        // relaunch.
        Screens.server().setReviewStatus(1001, 2);
        try {
            ActivityController<MainActivity> before = login("teacher@example.com");
            Screens.settle();
            before.pause().stop().destroy();
            Screens.server().setReviewStatus(1001, 3);
            // setup() here has no intent. The screen starts from the stored session, which still
            // holds the approved status.
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup(); // the stored session is approved
            opened.add(c);
            MainActivity main = c.get();
            String modify = main.getString(R.string.home_modify_title);
            Screens.waitFor(() -> text(main, R.id.toggle_state).equals(modify));
            // Runs three seconds of main-looper time after the modify title appears. This checks
            // that no delayed step changes the toggle text afterwards.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(modify, text(main, R.id.toggle_state));
        } finally {
            Screens.server().setReviewStatus(1001, 0);
        }
    }

    /**
     * Also waits for isEnabled. The toggle is disabled while an update is in flight, as the
     * failed-update test shows, so a click that comes too early would be lost.
     */
    private static void waitToggle(MainActivity main, TextView toggle, int text) {
        Screens.waitFor(() -> toggle.isEnabled() && toggle.getText().toString().equals(main.getString(text)));
    }

    @Test
    public void goOnlineAndOfflineWithTheCallClientTheServerAndTheHeartbeat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = login("rosa@example.com").get(); // online on the server: the call client logs in
        TextView toggle = (TextView) main.findViewById(R.id.toggle_state);
        // Offering go offline means the teacher is online. The call client state then reads 2 and
        // HeartService has been started.
        waitToggle(main, toggle, R.string.home_go_offline);
        assertEquals(2, MtcCli.Mtc_CliGetState());
        assertEquals(HeartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Screens.click(toggle);
        // Going offline sets the call client state to 0 and the server's online field to 3, and
        // stops HeartService.
        waitToggle(main, toggle, R.string.home_go_online);
        assertEquals(0, MtcCli.Mtc_CliGetState());
        assertEquals(3, teacher(1002).get("online").getAsInt());
        assertEquals(HeartService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        Screens.click(toggle);
        waitToggle(main, toggle, R.string.home_go_offline);
        assertEquals(2, MtcCli.Mtc_CliGetState());
        // Going online again logs the call client in under t_ followed by the uid, sets the
        // server's online field to 1 and starts HeartService again. That start intent is kept to
        // build the service below.
        assertEquals("t_1002", Client.savedUser());
        assertEquals(1, teacher(1002).get("online").getAsInt());
        Intent heart = shadowOf(app).getNextStartedService();
        ByteArrayOutputStream socketLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Standard output is captured because the call socket's log lines go there. The real
        // stream is put back in finally, so a failed wait does not silence later output.
        System.setOut(new PrintStream(socketLog, true));
        ServiceController<HeartService> service;
        try {
            service = Robolectric.buildService(HeartService.class, heart).create().startCommand(0, 1);
            Screens.waitFor(() -> socketLog.toString().contains("[call-socket] #1b"));
        } finally {
            System.setOut(out);
        }

        // Setting the client to idle by hand makes the next heartbeat see a dropped connection.
        Client.state = Client.STATE_IDLE; // the call connection dropped
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Fires the pending intent of the next scheduled alarm. The heartbeat then brings the call
        // client back to state 2.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        Screens.waitFor(() -> MtcCli.Mtc_CliGetState() == 2);
        service.destroy();
        // Once the service is destroyed, no alarm is left scheduled, so the heartbeat does not
        // outlive the service.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void aFailedUpdateFreesTheToggleAndAForcedLogoutTakesTheTeacherOffline() throws Exception {
        MainActivity main = login("rosa@example.com").get();
        TextView toggle = (TextView) main.findViewById(R.id.toggle_state);
        waitToggle(main, toggle, R.string.home_go_offline);
        Screens.click(toggle);
        waitToggle(main, toggle, R.string.home_go_online);
        String token = TokenUtil.getToken();
        // A dropped token makes the next online update fail. The toggle must become enabled again,
        // still offering go online, and the server must still read 3.
        TokenUtil.saveToken("dropped");
        Screens.click(toggle);
        Screens.waitFor(() -> toggle.isEnabled());
        assertEquals(main.getString(R.string.home_go_online), toggle.getText().toString());
        // With the valid token back, the same click succeeds and the server reads 1.
        TokenUtil.saveToken(token);
        assertEquals(3, teacher(1002).get("online").getAsInt());
        Screens.click(toggle);
        waitToggle(main, toggle, R.string.home_go_offline);
        assertEquals(1, teacher(1002).get("online").getAsInt());

        // A forced logout takes the teacher offline and opens the login screen.
        Client.serverLogout(); // the session ends too: the login screen opens
        waitToggle(main, toggle, R.string.home_go_online);
        // Settling first makes sure the new login reads 3 and not the earlier online value.
        Screens.settle(); // the offline update reaches the server before the next login asks for the state
        started(LoginActivity.class);
        MainActivity again = login("rosa@example.com").get();
        TextView toggleAgain = (TextView) again.findViewById(R.id.toggle_state);
        waitToggle(again, toggleAgain, R.string.home_go_online);
        assertEquals(3, teacher(1002).get("online").getAsInt());
        // Puts uid 1002 back to online 1 on the server, since later tests sign in expecting that
        // account to start online. Closing the body releases the connection.
        java.util.Map<String, String> seed = new java.util.HashMap<>();
        seed.put("uid", "1002");
        seed.put("online", "1");
        ApiFactory.getInstance().getApi(UserApi.class).updateUserInfo(seed, "teacher").execute().body().close();
    }

    @Test
    public void aTeacherRestoredOnlineGoesOfflineOnAForcedLogoutAndAClosedHomeStopsItsLoading() throws Exception {
        // The teacher here starts online because the server says so, not because the toggle was
        // clicked. The forced logout must still take them offline.
        MainActivity main = login("rosa@example.com").get(); // online as the server holds it, not toggled
        TextView toggle = (TextView) main.findViewById(R.id.toggle_state);
        waitToggle(main, toggle, R.string.home_go_offline);
        Client.serverLogout(); // the session ends: the login screen opens
        waitToggle(main, toggle, R.string.home_go_online);
        Screens.settle();
        started(LoginActivity.class);
        ActivityController<MainActivity> again = login("rosa@example.com");
        // The server reads 3 after the logout, so the new session starts offline.
        assertEquals(3, teacher(1002).get("online").getAsInt());

        TextView toggleAgain = (TextView) again.get().findViewById(R.id.toggle_state);
        waitToggle(again.get(), toggleAgain, R.string.home_go_online);
        Screens.click(toggleAgain); // online again, and the screen closes while the toggle loads
        // The screen is destroyed while the online update is still in flight. Settling then lets
        // the update reach the server, which reads 1.
        again.pause().stop().destroy();
        Screens.settle();
        assertEquals(1, teacher(1002).get("online").getAsInt());
        // The loading text is captured after the destroy. Running 600 ms of looper time must not
        // change it, which shows that nothing keeps updating the closed screen's toggle.
        String loading = toggleAgain.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(loading, toggleAgain.getText().toString());
    }

    @Test
    public void aTeacherUnderReviewKeepsTheStateAndNoPriceThroughRefreshesThatFailOrChangeTheCourseReview() throws Exception {
        // Status 1 is the under-review state, as the earlier state table pairs it.
        Screens.server().setReviewStatus(1001, 1);
        try {
            ActivityController<MainActivity> c = login("teacher@example.com");
            MainActivity main = c.get();
            Screens.settle();
            String review = main.getString(R.string.home_under_review);
            // A refresh for uid 1001 must leave the price empty while the teacher is under review.
            RefreshUtils.refresh(1001); // as after a call, e.g. the interview's
            Screens.settle();
            assertEquals("", text(main, R.id.price_tv));
            String token = TokenUtil.getToken();
            // With a dropped token the resume refresh fails. The toggle must keep the under-review
            // text instead of falling back to some other state.
            TokenUtil.saveToken("dropped");
            c.pause().resume();
            Screens.settle();
            TokenUtil.saveToken(token);
            assertEquals(review, text(main, R.id.toggle_state));

            c.pause().stop().destroy();
            User stored = UserManager.getInstance().getUser();
            // Changing the stored evaluate field before relaunching checks that the toggle comes
            // from the review state alone and not from this field.
            stored.teacher.evaluate = "1"; // the course review changed since the session was stored
            UserManager.getInstance().saveUser(stored);
            ActivityController<MainActivity> relaunch = Robolectric.buildActivity(MainActivity.class).setup();
            opened.add(relaunch);
            Screens.settle();
            assertEquals(review, text(relaunch.get(), R.id.toggle_state));
        } finally {
            Screens.server().setReviewStatus(1001, 0);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device, as rows are measured from it
    public void coursesOpenTheirListsAndAChosenCourseItsSlides() throws Exception {
        MainActivity main = login("rosa@example.com").get();
        ExpandableListView menus = (ExpandableListView) main.findViewById(R.id.explistview_home);
        // Three menus must be present before a child is clicked, because the flat positions depend
        // on the loaded groups.
        Screens.waitFor(() -> menus.getCount() == 3);
        child(menus, 0, 0);
        // Checked on the home list before CourseActivity is taken from the queue. The same check
        // runs below on the course list after its slides load.
        rowsClearTheHeader(menus);
        CourseActivity course = Screens.next(CourseActivity.class);
        Screens.waitFor(() -> Screens.texts(course).contains("Saying hello and goodbye"));
        child((ExpandableListView) course.findViewById(R.id.explistview), 0, 0);
        Screens.waitFor(() -> Screens.texts(course).contains("Hello! / Hi! / Good morning!"));
        rowsClearTheHeader((ExpandableListView) course.findViewById(R.id.explistview));

        child(menus, 2, 0);
        // Only peeks, so the intent stays queued for Screens.next below. Its extras must carry
        // menuId 12 and levelId 1 for the child at group 2.
        Intent level = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(12, level.getIntExtra("menuId", 0));
        assertEquals(1, level.getIntExtra("levelId", 0));
        CourseActivity major = Screens.next(CourseActivity.class);
        Screens.waitFor(() -> Screens.texts(major).contains("Unit 1 Meeting people (2)"));
        child((ExpandableListView) major.findViewById(R.id.explistview), 0, 0);
        Screens.waitFor(() -> Screens.texts(major).contains("Where are you from?"));
    }

    @Test
    public void rulesShowTheTeacherAndOpenTheRulePages() {
        MainActivity main = login("rosa@example.com").get();
        Screens.waitFor(() -> main.findViewById(R.id.rule_layout).isShown());
        Screens.click(main.findViewById(R.id.rule_layout));
        RulesActivity rules = Screens.next(RulesActivity.class);
        // The rules screen must show the teacher's full name, the grade and the price line for
        // 0.25.
        assertTrue(Screens.texts(rules).containsAll(java.util.Arrays.asList("Rosa Cruz", "V2",
                rules.getString(R.string.rule_price, "0.25"))));
        // Each row id is paired by index with the Env URL it must pass as the url extra to
        // WebActivity.
        int[] rows = {R.id.promote_tv, R.id.demote_tv, R.id.course_tv};
        String[] urls = {Env.getEnv().ABOUTUS_PROMOTION, Env.getEnv().ABOUTUS_DEMOTE, Env.getEnv().COURSE_REGULATIONS_T};
        for (int i = 0; i < rows.length; i++) {
            Screens.click(rules.findViewById(rows[i]));
            assertEquals(urls[i], started(WebActivity.class).getStringExtra("url"));
        }
    }

    @Test
    public void inviteOpensThePageOfTheTeacherAndSharesTheLinkOfACode() {
        MainActivity main = login("rosa@example.com").get();
        Screens.click(main.findViewById(R.id.app_share));
        InviteTutorActivity invite = Screens.next(InviteTutorActivity.class);
        WebView page = (WebView) invite.findViewById(R.id.invite_web);
        // With no url extra, the invite page loads the Env invite base followed by uid 1002.
        assertEquals(Env.getEnv().ishow_invite_teacher + "1002", shadowOf(page).getLastLoadedUrl());

        // A URL that carries a code parameter is handled by the app and returns true, and it
        // starts a share chooser instead of navigating.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                Env.getEnv().ishow_invite_teacher + "1002&code=K7Q2"));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must end with a space, the Env share URL and the Base64 of the code's
        // bytes.
        assertTrue(text, text.endsWith(" " + Env.getEnv().SHARE_URL_T + Base64.encode("K7Q2".getBytes())));

        // An explicit url extra is loaded exactly as given, in place of the built invite URL.
        String secure = "https://example.com/pages/teacher/invite.html?uid=1002";
        invite = Robolectric.buildActivity(InviteTutorActivity.class, new Intent().putExtra("url", secure)).setup().get();
        assertEquals(secure, shadowOf((WebView) invite.findViewById(R.id.invite_web)).getLastLoadedUrl());
    }

    @Test
    public void aReviewPushRefreshesHomeLogsIntoImAgainAndItsNotificationOpensHome() throws Exception {
        Screens.server().setReviewStatus(1001, 0);
        MainActivity main = login("teacher@example.com").get();
        Screens.settle(); // the launch's fetches answered, so none answers after the approval below
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        String alias = TargetUtil.getTargetId(1001);
        // A push with an empty JSON payload must not post any notification.
        assertTrue(JPushInterface.pushToAlias(alias, "Hello", "{}"));
        Screens.waitFor(() -> true);
        assertEquals(0, shadowOf(nm).size());
        // The IM client is logged out first, so that seeing its own info again proves the review
        // push logged it back in.
        JMessageClient.logout();
        try {
            Screens.server().setReviewStatus(1001, 2);
            // The payload carries is_check 2, matching the status just set on the server. The home
            // tab must then show the rules section.
            assertTrue(JPushInterface.pushToAlias(alias, "Your profile passed the review", "{\"is_check\":2}"));
            Screens.waitFor(() -> main.findViewById(R.id.rule_layout).isShown() && JMessageClient.getMyInfo() != null);
        } finally {
            Screens.server().setReviewStatus(1001, 0);
        }
        AHBottomNavigation tabs = (AHBottomNavigation) main.findViewById(R.id.bottom_navigation);
        // Moves to another tab first, so that opening the notification is seen switching back to
        // tab 0.
        tabs.setCurrentItem(2);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your profile passed the review", shadowOf(n).getContentText());
        // Sending the content intent returns to the home tab and starts MainActivity.
        n.contentIntent.send();
        Screens.waitFor(() -> tabs.getCurrentItem() == 0);
        started(MainActivity.class);
    }

    @Test
    public void courseListsPushTheirHeaderUpAtTheLastChildAndListAMenuWithoutCourses() throws Exception {
        MainActivity main = login("rosa@example.com").get();
        ExpandableListView menus = (ExpandableListView) main.findViewById(R.id.explistview_home);
        Screens.waitFor(() -> menus.getCount() == 3);
        // Checks the home menus' pinned-header states before any course screen opens. The same
        // check then runs on both course lists.
        lastChildPushesTheHeaderUp(menus);
        child(menus, 0, 0);
        CourseActivity course = Screens.next(CourseActivity.class);
        Screens.waitFor(() -> Screens.texts(course).contains("Saying hello and goodbye"));
        lastChildPushesTheHeaderUp((ExpandableListView) course.findViewById(R.id.explistview));
        child(menus, 2, 0);
        CourseActivity major = Screens.next(CourseActivity.class);
        Screens.waitFor(() -> Screens.texts(major).contains("Unit 1 Meeting people (2)"));
        lastChildPushesTheHeaderUp((ExpandableListView) major.findViewById(R.id.explistview));

        // A menu is built with only a title and no course list and then passed to CourseActivity.
        // The screen must list it with a count of 0 after the title.
        com.telrilio.biz.pojo.CourseMenu empty = new com.telrilio.biz.pojo.CourseMenu(); // sent without a course list
        empty.en_title = "Grammar";
        ArrayList<com.telrilio.biz.pojo.CourseMenu> extra = new ArrayList<>();
        extra.add(empty);
        Intent intent = new Intent(main, CourseActivity.class).putParcelableArrayListExtra("courseMenus", extra);
        CourseActivity none = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.texts(none).contains("Grammar(0)"));
    }

    /** At the first group's last child the pinned header is pushed up; at the one before, it stays. */
    private static void lastChildPushesTheHeaderUp(ExpandableListView list) {
        // The list's adapter must implement HeaderAdapter, or the cast fails.
        com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView.HeaderAdapter header =
                (com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView.HeaderAdapter) list.getExpandableListAdapter();
        // Group 0 needs at least two children, because with a single child last - 1 is -1 and that
        // position is still asked about.
        int last = list.getExpandableListAdapter().getChildrenCount(0) - 1;
        // Header state 2 is required at the last child of group 0, and state 1 at the child just
        // before it.
        assertEquals(2, header.getPinnedHeaderState(0, last));
        assertEquals(1, header.getPinnedHeaderState(0, last - 1));
    }
}
