/*
 * Starts the app from its package's launch intent under Robolectric and walks the whole way from
 * the splash through login to the main screen, then to its second and third bottom tabs. Each
 * activity after the first is taken from the start request of the screen before it, so the steps
 * must run in this order. The server is started once for the class before the only test runs.
 */
package com.telrilio.videochat.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.telrilio.videochat.teacher.activity.LoginActivity;
import com.telrilio.videochat.teacher.activity.MainActivity;
import com.telrilio.videochat.teacher.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The README's start (not part of the test suite): the app starts from its launcher against the
 * server replacement, the splash runs, the seeded teacher logs in, and each screen reached is
 * printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @BeforeClass
    public static void startServer() {
        Screens.server();
    }

    @Test
    public void start() throws Exception {
        // Getting the intent from the package manager builds the splash exactly as a home-screen
        // launch would; the call returns null when no launcher activity is declared.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screens.show(splash, "1-splash");
        // The paused main looper's clock moves on one second, so work the splash posted with a
        // delay up to that runs before the login screen is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LoginActivity login = Screens.next(LoginActivity.class);
        Screens.show(login, "2-login");
        ((EditText) login.findViewById(R.id.email)).setText("teacher@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("teach123");
        Screens.click(login.findViewById(R.id.login));
        // Login finishes only after the server has answered, so the main screen is picked up only
        // once this condition holds.
        Screens.waitFor(() -> login.isFinishing());

        MainActivity main = Screens.next(MainActivity.class);
        Screens.waitFor(() -> true);
        Screens.show(main, "3-main-home");
        AHBottomNavigation tabs = (AHBottomNavigation) main.findViewById(R.id.bottom_navigation);
        // Indexes are zero-based: 1 selects the second tab and 2 the third, matching the names
        // given to Screens.show.
        tabs.setCurrentItem(1);
        Screens.show(main, "4-main-messages");
        tabs.setCurrentItem(2);
        Screens.show(main, "5-main-me");
    }
}
