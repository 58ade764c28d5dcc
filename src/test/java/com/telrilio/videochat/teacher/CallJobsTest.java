/*
 * Tests the teacher's side of a video call: an incoming call closes an open memo, the call is
 * answered and ended from either side, the server's order records it, and the post-call popup
 * shows the earnings and can lead into writing a memo. The static helpers log in through the real
 * login screen, find views by their visible text, read the texts of the latest popup window and
 * fetch an order's raw JSON. Each test logs in first because the later screens rely on that
 * session. The server is started once for the class and its data persists across the tests.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvabex.cloud.juscall.CallDoodleActivity;
import com.cyvabex.cloud.juscall.MtcCallDelegate;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.lemon.Client;
import com.telrilio.base.Env;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.event.CallEndEvent;
import com.telrilio.biz.pojo.CallEndInfo;
import com.telrilio.videochat.teacher.activity.CallTeacherActivity;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.MemoDetailsActivity;
import com.telrilio.videochat.teacher.activity.PopupActivity;

import de.greenrobot.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import java.util.List;

/**
 * A fixed 360×640 dp xhdpi screen with native graphics makes layouts measure and draw the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CallJobsTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /** The seeded teacher logs in through the login screen; the main screen opens. */
    static MainActivity login() {
        // The login screen is built directly rather than through the splash; the main screen is
        // the activity it starts once its login succeeds.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("teacher@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("teach123");
        Screens.click(login.findViewById(R.id.login));
        Screens.waitFor(login::isFinishing);
        MainActivity main = Screens.next(MainActivity.class);
        Screens.waitFor(() -> true);
        return main;
    }

    static Button button(Activity a, String text) {
        // Searches the whole window from its decor view; the cast fails if the first matching view
        // is a plain TextView and not a Button, and a miss gives null.
        return (Button) find(a.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first, parents before children, returning the first exact text match; hidden views are
     * searched too, and null means no match in the subtree.
     */
    static View find(View v, String text) {
        // contentEquals compares characters, so styled (Spanned) text still matches a plain
        // String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Only the call id, student uid and course id are set; every other field keeps its default
     * value.
     */
    static CallEndInfo info(String callId, int student, int course) {
        CallEndInfo i = new CallEndInfo();
        i.callId = callId;
        i.studentUid = student;
        i.courseId = course;
        return i;
    }

    /**
     * Throws if no popup window has been shown yet, because getLatestPopupWindow then returns
     * null.
     */
    static List<String> popupTexts() {
        List<String> out = new java.util.ArrayList<>();
        collect(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped together with all its children, so the list holds
        // only what the user can see, in layout order.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String order(String callId) throws Exception {
        // Fetches an order synchronously and returns its body as a string; body() is null on an
        // error response, so a failed fetch throws here.
        return com.telrilio.base.api.ApiFactory.getInstance().getApi(com.telrilio.biz.api.OrderApi.class)
                .getOrder(0, callId, "orderInfo").execute().body().string();
    }

    static android.widget.PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void incomingCallClosesTheMemoIsAnsweredAndHungUpThenTheOrderAndPopupShowIt() throws Exception {
        MainActivity main = login();
        // The app's login may not have signed in the call client, so the teacher's call account is
        // signed in directly and the test waits for the logged-in state.
        if (Client.state != Client.STATE_LOGGED_IN) {
            LoginDelegate.login("t_1001", "t_1001", Env.getEnv().SERVER_CYVABEX);
            Screens.waitFor(() -> Client.state == Client.STATE_LOGGED_IN);
        }
        // A memo screen with review id 999999 and isfinish 0 is open when the call arrives; it
        // should be closed by the call.
        MemoDetailsActivity memo = Robolectric.buildActivity(MemoDetailsActivity.class,
                new android.content.Intent().putExtra("review_id", 999999).putExtra("isfinish", 0)).setup().get();
        int h = MtcCallDelegate.incomingCall("s_2001", "{\"course_id\":2}", "call-t1");
        // The incoming call starts CallTeacherActivity; the test builds it from that start request
        // and keeps the controller so it can destroy it later.
        org.robolectric.android.controller.ActivityController<CallTeacherActivity> c = Robolectric.buildActivity(CallTeacherActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CallTeacherActivity call = c.get();
        assertTrue(memo.isFinishing());
        // A dialog showing comment_logout_tips should appear as the memo is closed.
        assertEquals(main.getString(R.string.comment_logout_tips), ((com.afollestad.materialdialogs.MaterialDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        Screens.click(button(call, "Answer"));
        assertTrue(Screens.texts(call).contains("Talking"));
        // Sends one heartbeat directly while the call is up, before it is hung up.
        call.sendHeartbeat();
        Screens.click(button(call, "Hang up"));
        assertTrue(call.isFinishing());
        c.pause().stop().destroy();
        String order = order("call-t1");
        // A call ended at once earns 0.0 peso, yet both start and end times must be set to
        // positive numbers, and the student uid is 2001.
        assertTrue(order, order.matches(".*\"peso\":0.0,\"start_time\":[1-9]\\d*,\"end_time\":[1-9]\\d*,.*\"uid\":2001.*"));
        PopupActivity popup = Screens.next(PopupActivity.class);
        Screens.waitFor(() -> popup() != null && popup().isShowing());
        // With 0f formatted into my_bonus and the under-a-minute tip on a second line, the first
        // visible popup text should be that whole message.
        assertEquals(String.format(main.getString(R.string.my_bonus), 0f) + "\n" + main.getString(R.string.less_than_minute_tips),
                popupTexts().get(0));
        // After a short call the memo (comment) section of the popup is hidden.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.comment_layout).getVisibility());
        Screens.click(popup().getContentView().findViewById(R.id.click_to_dismiss));
        assertTrue(popup.isFinishing());
        // the student ends the next call: its order is closed all the same and the popup follows
        int h2 = MtcCallDelegate.incomingCall("s_2001", "{\"course_id\":2}", "call-t2");
        c = Robolectric.buildActivity(CallTeacherActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Screens.click(button(c.get(), "Answer"));
        // This time the student's side ends call h2 instead of the teacher hanging up, and the
        // screen should close on its own.
        MtcCallDelegate.remoteEnd(h2, 1000);
        Screens.waitFor(c.get()::isFinishing);
        c.pause().stop().destroy();
        Screens.next(PopupActivity.class);
        Screens.waitFor(() -> popup().isShowing());
        // The order for the second call is closed with zero pay and both times set, just as for
        // the first call.
        assertTrue(order("call-t2"), order("call-t2").matches(".*\"peso\":0.0,\"start_time\":[1-9]\\d*,\"end_time\":[1-9]\\d*,.*"));
        assertEquals(String.format(main.getString(R.string.my_bonus), 0f) + "\n" + main.getString(R.string.less_than_minute_tips),
                popupTexts().get(0));
    }

    @Test
    public void afterALongCallThePopupMakesTheMemoAndLaterOrNowLeaveIt() throws Exception {
        MainActivity main = login();
        // Posting a CallEndEvent for the seeded call "seed-4" (student 2002, course 2) brings up
        // the popup without a real call.
        EventBus.getDefault().post(new CallEndEvent(info("seed-4", 2002, 2)));
        PopupActivity popup = Screens.next(PopupActivity.class);
        Screens.waitFor(() -> popup() != null && popup().isShowing());
        // After a longer call the popup lists the pay, the top earners with their rank and amount,
        // and the Later and Write memo buttons, in layout order.
        assertEquals(java.util.Arrays.asList("You earned 3.00 Peso for this call", "Top earners today", "NO.1", "Rosa C.", "6.25Peso",
                "NO.2", "Maria S.", "3.00Peso", "NO.3", "Jose R.", "3.00Peso", "Later", "Write memo"), popupTexts());
        Screens.click(popup().getContentView().findViewById(R.id.comment_now));
        MemoDetailsActivity memo = Screens.next(MemoDetailsActivity.class);
        Screens.waitFor(() -> Screens.texts(memo).contains("Chen Jing"));
        assertTrue(Screens.texts(memo).containsAll(java.util.Arrays.asList("Daily Talk > Greetings", "Introducing yourself")));
        // Trace: reduce at the minimum is refused; two adds are accepted; a third add is refused
        // at the maximum; one reduce is accepted; submit with empty fields is refused, which
        // leaves the second pronunciation row shown and the third hidden.
        int[] taps = {R.id.pronunciation_reduce, R.id.pronunciation_add, R.id.pronunciation_add, R.id.pronunciation_add, R.id.pronunciation_reduce, R.id.memo_submit};
        int[] toasts = {R.string.item_foreign_comment_noredu, 0, 0, R.string.item_foreign_comment_noadd, 0, R.string.item_foreign_comment_needadd};
        for (int i = 0; i < taps.length; i++) {
            // Resetting before each tap makes a tap that shows no toast read as null instead of
            // the previous toast's text.
            org.robolectric.shadows.ShadowToast.reset();
            Screens.click(memo.findViewById(taps[i]));
            assertEquals(toasts[i] == 0 ? null : memo.getString(toasts[i]), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.VISIBLE, memo.findViewById(R.id.pronunciation_layout2).getVisibility());
        assertEquals(View.GONE, memo.findViewById(R.id.pronunciation_layout3).getVisibility());
        // Fills every field that is now visible, so the next submit passes the check that asked
        // for more input.
        for (int id : new int[]{R.id.et_performance, R.id.pronunciation_et1, R.id.pronunciation_et2, R.id.vocabulary_et1, R.id.vocabulary_explanation_et1, R.id.vocabulary_example_et1, R.id.grammar_et1, R.id.grammar_correct_et1}) {
            ((EditText) memo.findViewById(id)).setText("text " + id);
        }
        Screens.click(memo.findViewById(R.id.memo_submit));
        // finishFlag becomes 1 once the memo is saved; after that the fields are disabled and the
        // settings_logout_comment dialog is shown.
        Screens.waitFor(() -> memo.finishFlag == 1);
        assertFalse(memo.findViewById(R.id.pronunciation_et2).isEnabled());
        assertEquals(memo.getString(R.string.settings_logout_comment), ((com.afollestad.materialdialogs.MaterialDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void aPopupWithoutACallIdClosesAndOneLeftBeforeItsRetryAsksNoMore() throws Exception {
        // Without a callId the popup closes at once and leaves no dialog showing.
        ActivityController<PopupActivity> c = Robolectric.buildActivity(PopupActivity.class).setup();
        assertTrue(c.get().isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        c = Robolectric.buildActivity(PopupActivity.class, new Intent().putExtra("callId", "no-such-call")).setup();
        Screens.settle(); // the order load failed: a retry waits
        // ApiFactory's OkHttp client is private, so it is read by reflection to reach the
        // dispatcher that runs its requests.
        Field client = ApiFactory.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(ApiFactory.getInstance())).dispatcher();
        AtomicInteger done = new AtomicInteger();
        // OkHttp calls the idle callback each time its running calls drop to zero, so the counter
        // counts requests that ran and finished.
        calls.setIdleCallback(done::incrementAndGet);
        c.pause().stop().destroy();
        // Two seconds of looper time pass after the screen is destroyed, enough for the waiting
        // retry to fire if it were still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.settle();
        // Clearing the callback keeps later tests' requests from touching this counter.
        calls.setIdleCallback(null);
        // Zero means destroying the popup cancelled its retry, so no order request went out.
        assertEquals(0, done.get());
    }
}
