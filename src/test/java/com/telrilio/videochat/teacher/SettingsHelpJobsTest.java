/*
 * Robolectric tests for the Me tab's settings and help screens, run against the stub server
 * started once before the Application. Each test logs in through the real login screen, switches
 * to the Me tab, then taps items and checks started activities, toasts, intent URLs and what the
 * server recorded. The server's version code is shared state, so the test that raises it restores
 * it in a finally block.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cyvabex.cloud.lemon.MtcCli;
import com.telrilio.base.Env;
import com.telrilio.videochat.teacher.activity.AboutUsActivity;
import com.telrilio.videochat.teacher.activity.FeedbackActivity;
import com.telrilio.videochat.teacher.activity.HelpActivity;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.ReportStudentActivity;
import com.telrilio.videochat.teacher.activity.SettingsActivity;
import com.telrilio.videochat.teacher.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The Me tab's settings and help jobs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelpJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs before any test creates the Application, so Env picks up the stub server's URL.
        Screens.server();
    }

    /** Rosa (online on the server, so her call client logs in) on the Me tab. */
    private static MainActivity me() {
        // Logging in through the UI, rather than storing a session, makes the server answer and
        // the call client log in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("rosa@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("teach123");
        Screens.click(login.findViewById(R.id.login));
        // The login screen finishes itself after a successful answer; waiting for that ensures
        // MainActivity has been started before next() looks for it.
        Screens.waitFor(login::isFinishing);
        MainActivity main = Screens.next(MainActivity.class);
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        // Waits until the Me tab's settings row is inflated and MtcCli's state is 2; the sixth
        // debug tap later shows this as "state:2".
        Screens.waitFor(() -> main.findViewById(R.id.settings) != null && MtcCli.Mtc_CliGetState() == 2);
        return main;
    }

    /**
     * Unlike Screens.next, this only checks the started class and does not build the activity; if
     * nothing was started, it fails with a NullPointerException.
     */
    private static Intent started(Class<?> activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void settingsShowTheVersionCheckItOpenThePagesAndShowTheDebugStateOnTheSixthTap() {
        MainActivity main = me();
        Screens.click(main.findViewById(R.id.settings));
        SettingsActivity settings = Screens.next(SettingsActivity.class);
        // A condition that is already true makes waitFor idle the main looper once and return.
        Screens.waitFor(() -> true);
        // With the server's version code at 1, the screen shows "1.0" and keeps the new-version
        // marker hidden.
        assertTrue(Screens.texts(settings).contains("1.0"));
        assertFalse(settings.findViewById(R.id.new_version).isShown());
        Screens.click(settings.findViewById(R.id.item_version));
        // Tapping the version item with no newer version gives the "latest" toast.
        Screens.waitFor(() -> ShadowToast.showedToast(settings.getString(com.telrilio.base.R.string.biz_update_latest)));

        Screens.click(settings.findViewById(R.id.item_agreement));
        assertEquals(Env.getEnv().PROTOCOL_URL_TEACHER, started(WebActivity.class).getStringExtra("url"));
        Screens.click(settings.findViewById(R.id.item_about));
        started(AboutUsActivity.class);

        TextView debug = (TextView) settings.findViewById(R.id.setting_debug_state);
        String before = debug.getText().toString();
        // Five taps must leave the debug text unchanged; only the sixth reveals the state, the
        // 1002 id and the server host.
        for (int i = 0; i < 5; i++) {
            Screens.click(debug);
        }
        assertEquals(before, debug.getText().toString());
        Screens.click(debug);
        String state = debug.getText().toString();
        assertTrue(state, state.contains("state:2") && state.contains("t_1002") && state.contains(Env.getEnv().SERVER_HOST));

        // Raising the server's version code to 2 should make a freshly opened settings screen show
        // its new-version marker without a tap, and make the version item open a dialog instead of
        // the toast.
        Screens.server().setVersionCode(2);
        try {
            Screens.click(main.findViewById(R.id.settings));
            SettingsActivity newer = Screens.next(SettingsActivity.class);
            Screens.waitFor(() -> newer.findViewById(R.id.new_version).getVisibility() == View.VISIBLE);
            Screens.click(newer.findViewById(R.id.item_version));
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored even when an assertion fails, because the server outlives this test within
            // the sandbox.
            Screens.server().setVersionCode(1);
        }
    }

    @Test
    public void helpSendsFeedbackOnlyWithTextAndOpensItsScreens() {
        MainActivity main = me();
        Screens.click(main.findViewById(R.id.help));
        HelpActivity help = Screens.next(HelpActivity.class);
        Screens.click(help.findViewById(R.id.item_feedback));
        FeedbackActivity feedback = Screens.next(FeedbackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.feedback);
        // Whitespace-only input counts as empty: a notice toast appears and the screen stays open.
        text.setText("   ");
        Screens.click(feedback.findViewById(R.id.submit));
        assertTrue(ShadowToast.showedToast(feedback.getString(R.string.feedback_input_notice)));
        assertFalse(feedback.isFinishing());

        text.setText("Please add more slides on travel");
        // The count label must read 368 once this 32-character text is entered.
        assertEquals("368", ((TextView) feedback.findViewById(R.id.count)).getText().toString());
        Screens.click(feedback.findViewById(R.id.submit));
        // Submitting sends the text to the server, and the screen finishes when the answer
        // arrives.
        Screens.waitFor(feedback::isFinishing);
        assertTrue(ShadowToast.showedToast(feedback.getString(R.string.feedback_success)));
        // Exactly one entry recorded for 1002 shows that the whitespace attempt was never sent.
        assertEquals(Collections.singletonList("Please add more slides on travel"), Screens.server().feedback(1002));

        // The help screen is still alive after feedback finished, so its items are tapped
        // directly.
        Screens.click(help.findViewById(R.id.item_report_a_student));
        started(ReportStudentActivity.class);
        Screens.click(help.findViewById(R.id.item_staff_duties));
        assertEquals(Env.getEnv().ABOUTUS_DUTY, started(WebActivity.class).getStringExtra("url"));
        Screens.click(help.findViewById(R.id.item_tutor_guide));
        assertEquals(Env.getEnv().url_teacher_tutor_guide, started(WebActivity.class).getStringExtra("url"));
    }
}
