/*
 * Checks how TestApplication, built on JApplication, handles a logout pushed by the server. The
 * test logs a JMessageClient user in, logs in through LoginDelegate, then calls
 * Client.serverLogout and idles the main looper so posted work runs. It expects exactly one
 * MtcLogoutedNotification broadcast and one call to the counted relogin hook. It also expects the
 * MtcCli state back at 0 and no JMessageClient user info, while the current profile user is kept.
 */
package com.cyvabex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.lemon.Client;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;

/** The call client the base Application starts: login state, and the server's forced logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class JApplicationTest {

    @Test
    public void serverLogoutBroadcastsAndEndsTheSessionWithoutTheCallClient() {
        TestApplication app = (TestApplication) RuntimeEnvironment.getApplication();
        // Records the action of every MtcLogoutedNotification broadcast, so a duplicate broadcast
        // would make the size exceed one.
        final List<String> seen = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        }, new IntentFilter("MtcLogoutedNotification"));
        JMessageClient.init(app);
        JMessageClient.register("im_user_1", "pw", null);
        JMessageClient.login("im_user_1", "pw", null);
        assertTrue(LoginDelegate.login("t_1", "t_1", "http://127.0.0.1/call"));
        assertFalse("a second login while one runs", LoginDelegate.login("t_1", "t_1", "http://127.0.0.1/call"));
        // Idling runs the posted login work; afterwards MtcCli reports state 2 and the profile
        // user is t_1, the name passed to login.
        idle();
        assertEquals(2, MtcCli.Mtc_CliGetState());
        assertEquals("t_1", MtcProvDb.Mtc_ProvDbGetCurProfUser());

        Client.serverLogout();
        idle();

        assertEquals(0, MtcCli.Mtc_CliGetState());
        assertEquals(1, seen.size());
        assertEquals(1, app.reLoginsNoCyvabex);
        assertNull(JMessageClient.getMyInfo());
        assertFalse("already logged out", LoginDelegate.logout());
        assertEquals("the profile stays for the next login", "t_1", MtcProvDb.Mtc_ProvDbGetCurProfUser());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
