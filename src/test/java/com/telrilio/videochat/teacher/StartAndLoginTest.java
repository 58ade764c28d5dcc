/*
 * Robolectric tests for app start and login against the stub server. They check that the
 * Application is wired to the server, that the splash screen routes on whether a user and token
 * are stored, and that login rejects bad input before a valid login stores the session. A valid
 * login also opens the main screen with its three tabs and logs in the IM client.
 */
package com.telrilio.videochat.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.jpush.im.android.api.JMessageClient;

import com.google.gson.Gson;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.telrilio.base.AppContext;
import com.telrilio.base.Env;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    /**
     * idleFor advances the looper's virtual clock by 1 s, so the splash screen's delayed routing
     * runs without real waiting.
     */
    private static void splash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void teacherContextInitsAndSplashRoutesOnTheStoredSession() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TeacherContext);
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getAppContext());
        // SERVER_HOST equals the base URL plus "/", which shows that Env read the property
        // Screens.server() set before the Application was created.
        assertEquals(Screens.server().baseUrl() + "/", Env.getEnv().SERVER_HOST);

        splash();
        // With no stored user or token, the splash screen opens login.
        Screens.next(LoginActivity.class);

        // Gson's fromJson(String) parses leniently, so unquoted names and single-quoted strings
        // are accepted here.
        UserManager.getInstance().saveUser(new Gson().fromJson(
                "{userInfo:{uid:1001,user_name:'Maria Santos'},teacher:{},credits:{},avatar:{}}", User.class));
        TokenUtil.saveToken("stored");
        // Once a user and a token are stored, the same splash screen opens MainActivity instead.
        splash();
        Screens.next(MainActivity.class);
    }

    @Test
    public void loginRefusesBadInputThenLogsInOpensMainAndTheIm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = (EditText) login.findViewById(R.id.email);
        EditText password = (EditText) login.findViewById(R.id.password);
        // An address without a dot in its domain is refused with the email hint, and a 5-character
        // password with the length hint; neither attempt stores a token.
        email.setText("teacher@example");
        password.setText("teach123");
        Screens.click(login.findViewById(R.id.login));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_email_hint)));

        email.setText("teacher@example.com");
        password.setText("teach");
        Screens.click(login.findViewById(R.id.login));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_password_length_hint)));
        assertFalse(TokenUtil.hasToken());

        password.setText("teach123");
        Screens.click(login.findViewById(R.id.login));
        // The valid pair logs in through the server, which returns uid 1001; the test waits until
        // the login screen finishes itself.
        Screens.waitFor(login::isFinishing);
        assertTrue(TokenUtil.hasToken());
        assertEquals(1001, UserManager.getInstance().getUser().userInfo.uid);

        MainActivity main = Screens.next(MainActivity.class);
        // The IM login finishes asynchronously, so the test waits for its own-user info before
        // comparing the user name with TargetUtil's id for 1001.
        Screens.waitFor(() -> JMessageClient.getMyInfo() != null);
        assertEquals(TargetUtil.getTargetId(1001), JMessageClient.getMyInfo().getUserName());
        AHBottomNavigation tabs = (AHBottomNavigation) main.findViewById(R.id.bottom_navigation);
        assertEquals(3, tabs.getItemsCount());
        assertEquals("Home", tabs.getItem(0).getTitle(main));
        assertEquals("Messages", tabs.getItem(1).getTitle(main));
        assertEquals("Me", tabs.getItem(2).getTitle(main));
        // The home tab's fragment is registered under its class name as its tag.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(
                com.telrilio.videochat.teacher.fragment.TabHomeFragment.class.getName()));
    }
}
