/*
 * Walks the teacher app's account flows through real activities: register, find password, change
 * password, login, logout, restart, crash recovery and network diagnosis. Screens does the clicks,
 * the waits and the lookup of the next started screen, against a server started once for the whole
 * class. That server keeps its state across tests, so a test that needs a fresh account makes one
 * with its own email through newTeacher, while the others log in to an account the server already
 * knows. tap resets the toast, clicks and waits for the next toast, which makes toast text the
 * main thing these tests check. Idling the looper for set durations drives countdowns and timed
 * screens.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cyvabex.cloud.lemon.MtcCli;
import com.telrilio.base.Env;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.activity.NetworkCheckActivity;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.videochat.teacher.activity.FindPasswordActivity;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.RegisterActivity;
import com.telrilio.videochat.teacher.activity.ResetPasswordActivity;
import com.telrilio.videochat.teacher.activity.SettingsActivity;
import com.telrilio.videochat.teacher.activity.SplashActivity;
import com.telrilio.videochat.teacher.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

/** The account jobs run from the screens that open them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any screen opens; later Screens.server() calls reach it for
        // verification codes.
        Screens.server();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps view and returns the toast it shows (waiting for the server when one is asked). */
    private static String tap(View view) {
        // Reset so a toast left by an earlier step is never taken as this tap's result.
        ShadowToast.reset();
        Screens.click(view);
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static LoginActivity splashToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // One second of looper time is enough for the splash screen to move on to login when no
        // user is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Screens.next(LoginActivity.class);
    }

    private static MainActivity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        Screens.click(login.findViewById(R.id.login));
        // The login screen finishing marks the end of the login request.
        Screens.waitFor(login::isFinishing);
        return Screens.next(MainActivity.class);
    }

    /** A new process: the in-memory user is gone, the preferences stay. */
    private static void restart() throws Exception {
        // forgetInstance is private, so reflection is used to drop the UserManager singleton, as a
        // process restart would.
        java.lang.reflect.Method forget = UserManager.class.getDeclaredMethod("forgetInstance");
        forget.setAccessible(true);
        forget.invoke(null);
    }

    /** A teacher created on the server with the app's own API calls. */
    private static void newTeacher(String email, String password) throws Exception {
        // Requesting a code first makes the server hold one for this email, which lastCode then
        // reads.
        ApiFactory.getInstance().getApi(com.telrilio.biz.api.CommonApi.class).sendVerifyCode(1, email).execute();
        java.util.HashMap<String, String> form = new java.util.HashMap<>();
        form.put("email", email);
        form.put("password", password);
        form.put("code", Screens.server().lastCode(email));
        form.put("user_type", "1");
        String body = ApiFactory.getInstance().getApi(UserApi.class).register(form, new java.util.HashMap<>(), "userInfo")
                .execute().body().string();
        // A reply of "code":0 means success; on failure the body itself becomes the assertion
        // message.
        assertTrue(body, body.contains("\"code\":0"));
    }

    @Test
    public void registerFromLoginGetsACodeCreatesTheTeacherAndOpensMainAsANewTask() {
        LoginActivity login = splashToLogin();
        ((Toolbar) login.findViewById(R.id.biz_toolbar)).getMenu().performIdentifierAction(R.id.menu_regist, 0);
        RegisterActivity reg = Screens.next(RegisterActivity.class);
        TextView getCode = (TextView) reg.findViewById(R.id.get_code);
        type(reg, R.id.email, "ana@example.com");
        assertEquals(str(R.string.str_operate_success), tap(getCode));
        String code = Screens.server().lastCode("ana@example.com");
        // Right after the request the label shows 119 seconds left; 60 seconds later the button is
        // still disabled, and after 125 seconds in all it is enabled again with its first label.
        assertEquals(reg.getString(R.string.find_password_get_veri_code_count_down, 119), getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(getCode.isEnabled());
        assertEquals(str(R.string.find_password_get_veri_code), getCode.getText().toString());

        View toggle = reg.findViewById(R.id.register_password_cb);
        // The show-password toggle is visible only while the password field has focus.
        reg.findViewById(R.id.password).requestFocus();
        assertEquals(View.VISIBLE, toggle.getVisibility());
        reg.findViewById(R.id.paypal).requestFocus();
        assertEquals(View.INVISIBLE, toggle.getVisibility());

        Screens.click(reg.findViewById(R.id.register_agreement));
        // The agreement link opens WebActivity with the teacher protocol URL as its "url" extra.
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Env.getEnv().PROTOCOL_URL_TEACHER, agreement.getStringExtra("url"));

        type(reg, R.id.veri_code, code);
        type(reg, R.id.password, "secret1");
        type(reg, R.id.paypal, "ana.pay@example.com");
        type(reg, R.id.referral_code, "ref7");
        Screens.click(reg.findViewById(R.id.register));
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Both flags must be set so the main screen replaces the task; the mask ignores any other
        // flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                main.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Screens.next(MainActivity.class);
        assertTrue(TokenUtil.hasToken());
        assertNotEquals(1001, UserManager.getInstance().getUser().userInfo.uid);
        // The email is remembered for the next login, while the stored password stays empty.
        assertEquals("ana@example.com", PreferencesUtils.getString(reg, "login_user"));
        assertEquals("", PreferencesUtils.getString(reg, "login_pwd", ""));
    }

    @Test
    public void registerRefusesEachBadInputAndShowsTheServersRefusals() {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = screen.get();
        TextView getCode = (TextView) reg.findViewById(R.id.get_code);
        View register = reg.findViewById(R.id.register);
        // Each step fixes one field and leaves the next invalid, so the toasts show the order the
        // screen checks in: email present, email format, code, password present, password format.
        assertEquals(str(R.string.err_none_email), tap(getCode));
        assertEquals(str(R.string.err_none_email), tap(register));
        type(reg, R.id.email, "ana@example");
        assertEquals(str(R.string.err_format_email), tap(getCode));
        assertEquals(str(R.string.err_format_email), tap(register));
        type(reg, R.id.email, "bo@example.com");
        assertEquals(str(R.string.err_none_verify_code), tap(register));
        type(reg, R.id.veri_code, "000000");
        assertEquals(str(R.string.err_none_password), tap(register));
        type(reg, R.id.password, "abc12");
        assertEquals(str(R.string.err_format_password), tap(register));
        // None of the refused taps reached the server, so it holds no code for this email.
        assertNull(Screens.server().lastCode("bo@example.com"));

        type(reg, R.id.password, "abc123");
        // Once every field passes the local checks, the server's refusal text comes back as the
        // toast.
        assertEquals("Wrong or expired verification code", tap(register));
        type(reg, R.id.email, "teacher@example.com");
        assertEquals("This email is already registered", tap(getCode));
        // A refused code request leaves the button enabled, with no countdown.
        assertTrue(getCode.isEnabled());
        assertEquals("This email is already registered", tap(register));
        assertFalse(TokenUtil.hasToken());

        // leaving during the countdown ends it with the screen
        type(reg, R.id.email, "bo@example.com");
        assertEquals(str(R.string.str_operate_success), tap(getCode));
        // The screen is destroyed mid-countdown; two seconds later the label still reads 119, so
        // the countdown ended with the screen.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(reg.getString(R.string.find_password_get_veri_code_count_down, 119), getCode.getText().toString());
    }

    @Test
    public void findPasswordFromLoginSetsANewPasswordThatLogsInWhileTheOldNoLongerDoes() throws Exception {
        newTeacher("cy@example.com", "first1");
        LoginActivity login = splashToLogin();
        Screens.click(login.findViewById(R.id.forgot_password));
        // The screen is built from the intent login started, so it gets whatever extras login put
        // in.
        ActivityController<FindPasswordActivity> screen = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        FindPasswordActivity find = screen.get();
        View getCode = find.findViewById(R.id.get_veri_code);
        View submit = find.findViewById(R.id.submit);
        // Get-code only checks the email; submit checks email, then new password, then code.
        assertEquals(str(R.string.err_none_email), tap(getCode));
        assertEquals(str(R.string.find_password_email), tap(submit));
        type(find, R.id.email, "cy@example.com");
        assertEquals(str(R.string.find_password_pwd), tap(submit));
        type(find, R.id.password, "second2");
        assertEquals(str(R.string.find_password_veri_code), tap(submit));

        assertEquals(str(R.string.find_password_send_success), tap(getCode));
        assertFalse(getCode.isEnabled());
        assertEquals(find.getString(R.string.find_password_get_veri_code_count_down, 119), ((TextView) getCode).getText().toString());
        type(find, R.id.veri_code, Screens.server().lastCode("cy@example.com"));
        assertEquals(str(R.string.str_operate_success), tap(submit));
        assertTrue(find.isFinishing());
        screen.pause().stop().destroy(); // the finished screen's countdown ends with it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(find.getString(R.string.find_password_get_veri_code_count_down, 119), ((TextView) getCode).getText().toString());

        type(login, R.id.email, "cy@example.com");
        type(login, R.id.password, "first1");
        // After the reset, the old password is refused by the server.
        assertEquals("Wrong email or password", tap(login.findViewById(R.id.login)));
        type(login, R.id.password, "second2");
        Screens.click(login.findViewById(R.id.login));
        Screens.waitFor(login::isFinishing);
        assertTrue(TokenUtil.hasToken());
    }

    @Test
    public void aFailedImLoginStillOpensMainWithoutTheImProfile() throws Exception {
        newTeacher("ed@example.com", "first1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "ed@example.com");
        type(login, R.id.password, "first1");
        Screens.click(login.findViewById(R.id.login));
        Screens.waitFor(login::isFinishing);
        // the teacher's IM id is taken under another password, so the IM login fails
        JMessageClient.logout();
        JMessageClient.register(TargetUtil.getTargetId(UserManager.getInstance().getUser().userInfo.uid), "other", null);
        MainActivity main = Screens.next(MainActivity.class);
        Screens.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No IM profile, yet the main screen stays open.
        assertNull(JMessageClient.getMyInfo());
        assertFalse(main.isFinishing());
    }

    private static ResetPasswordActivity resetPasswordFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.click(settings.findViewById(R.id.item_reset_password));
        return Screens.next(ResetPasswordActivity.class);
    }

    @Test
    public void changePasswordFromSettingsClosesAndTheNewPasswordLogsIn() throws Exception {
        newTeacher("di@example.com", "first1");
        logIn("di@example.com", "first1");
        ResetPasswordActivity reset = resetPasswordFromSettings();
        // Each entry pairs a password field with its show-password checkbox.
        int[][] fields = {{R.id.old_password, R.id.old_password_cb}, {R.id.new_password, R.id.new_password_cb},
                {R.id.confirm_password, R.id.confirm_password_cb}};
        for (int[] field : fields) {
            reset.findViewById(field[0]).requestFocus();
            for (int[] other : fields) {
                // Focusing a field shows only its own toggle and hides the other two.
                assertEquals(other == field ? View.VISIBLE : View.INVISIBLE, reset.findViewById(other[1]).getVisibility());
            }
            ((android.widget.CheckBox) reset.findViewById(field[1])).setChecked(true);
            // Checking the toggle drops the password mask, so the text shows in plain form.
            assertFalse(((EditText) reset.findViewById(field[0])).getTransformationMethod()
                    instanceof PasswordTransformationMethod);
        }
        type(reset, R.id.old_password, "first1");
        type(reset, R.id.new_password, "second2");
        type(reset, R.id.confirm_password, "second2");
        assertEquals(str(R.string.str_operate_success), tap(reset.findViewById(R.id.submit)));
        assertTrue(reset.isFinishing());
        logIn("di@example.com", "second2");
    }

    @Test
    public void changePasswordRefusesEmptyFieldsADifferentConfirmAndAWrongOldPassword() {
        logIn("teacher@example.com", "teach123");
        ResetPasswordActivity reset = resetPasswordFromSettings();
        View submit = reset.findViewById(R.id.submit);
        // Submit checks old, new and confirm for empty input in that order, then whether new and
        // confirm match, and only then asks the server.
        assertEquals(str(R.string.err_settings_old_password_null), tap(submit));
        type(reset, R.id.old_password, "wrong1");
        assertEquals(str(R.string.err_settings_new_password_null), tap(submit));
        type(reset, R.id.new_password, "other1");
        assertEquals(str(R.string.err_settings_confirm_password_null), tap(submit));
        type(reset, R.id.confirm_password, "other2");
        assertEquals(str(R.string.err_passwords_differ), tap(submit));
        type(reset, R.id.confirm_password, "other1");
        assertEquals("The old password is wrong", tap(submit));
        assertFalse(reset.isFinishing());
    }

    @Test
    public void logoutFromSettingsEndsTheSessionEverywhereAndARestartOpensLogin() throws Exception {
        logIn("teacher@example.com", "teach123");
        // Also signs in the call client, so that logout's effect on its state can be checked; the
        // test waits for state 2 before logout and for any other value after it.
        com.cyvabex.cloud.juslogin.LoginDelegate.login("t1001", "t1001", Env.getEnv().SERVER_CYVABEX);
        Screens.waitFor(() -> JMessageClient.getMyInfo() != null && MtcCli.Mtc_CliGetState() == 2);
        String token = TokenUtil.getToken();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.click(settings.findViewById(R.id.logout));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Screens.waitFor(() -> !TokenUtil.hasToken());
        LoginActivity login = Screens.next(LoginActivity.class);
        // The login screen comes back with the last email filled in.
        assertEquals("teacher@example.com", ((EditText) login.findViewById(R.id.email)).getText().toString());
        assertNull(UserManager.getInstance().getUser());
        assertNull(JMessageClient.getMyInfo());
        Screens.waitFor(() -> MtcCli.Mtc_CliGetState() != 2);

        // Puts back the old token to show the server no longer accepts it: the reply carries code
        // 2 rather than the 0 of success.
        TokenUtil.saveToken(token);
        String body = ApiFactory.getInstance().getApi(UserApi.class).getUserInfo(1001, "userInfo").execute().body().string();
        assertTrue(body, body.contains("\"code\":2"));
        // Cleared again so later tests start without a token.
        TokenUtil.saveToken(null);

        restart();
        // With no user stored after the restart, the splash must lead to login.
        splashToLogin();
    }

    @Test
    public void aRestartAfterLoginOpensMainWithTheStoredUser() throws Exception {
        logIn("teacher@example.com", "teach123");
        Screens.waitFor(() -> true);
        restart();
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Screens.next(MainActivity.class);
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        Screens.waitFor(() -> true);
        assertTrue(Screens.texts(main).contains("Maria Santos"));
    }

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionIsLoggedAndTheAppRestartsAtTheSplashAfterTheDelay() {
        // The handler ends the process; here the test's JVM refuses that exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkPermission(java.security.Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Calls the installed default handler directly, as if the main thread had thrown.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
                    new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            assertEquals("exit 10", expected.getMessage());
        } finally {
            // Removed in finally so later tests run without it.
            System.setSecurityManager(null);
        }
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashHandler")) {
            // The crash must be logged under the tag CrashHandler together with the thrown
            // exception.
            logged |= item.throwable != null && "boom".equals(item.throwable.getMessage());
        }
        assertTrue(logged);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The alarm is set 1000 ms past now on the elapsed-realtime clock; the clock does not move
        // between the crash and this check, so the sum matches exactly.
        assertEquals(android.os.SystemClock.elapsedRealtime() + 1000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        // Firing the alarm by hand must start the splash screen.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Screens.next(SplashActivity.class);
    }

    @Test
    public void networkDiagnosisFromLoginReportsTheHostAnsweringAndDown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ArrayList<View> link = new ArrayList<>();
        login.getWindow().getDecorView().findViewsWithText(link, "Network diagnosis", View.FIND_VIEWS_WITH_TEXT);
        Screens.click(link.get(0));
        NetworkCheckActivity check = Screens.next(NetworkCheckActivity.class);
        String host = Env.getEnv().SERVER_HOST;
        Screens.waitFor(() -> Screens.texts(check).toString().contains("Server " + host + ": answered"));
        assertTrue(Screens.texts(check).toString().contains("Network: connected"));

        int port;
        // Binding to port 0 and then closing gives a port with nothing listening, for the "no
        // answer" case.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Swaps the first ":digits/" in SERVER_HOST for the free port, keeping the rest of the
        // address.
        Env.getEnv().SERVER_HOST = host.replaceFirst(":\\d+/", ":" + port + "/");
        try {
            NetworkCheckActivity down = Robolectric.buildActivity(NetworkCheckActivity.class).setup().get();
            Screens.waitFor(() -> Screens.texts(down).toString().contains(":" + port + "/: no answer"));
        } finally {
            // Restored in finally because Env is shared by every test.
            Env.getEnv().SERVER_HOST = host;
        }
    }
}
