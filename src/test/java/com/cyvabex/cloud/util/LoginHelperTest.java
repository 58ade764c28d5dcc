/*
 * Tests LoginHelper.login against a local HTTP server that answers /user/login with a fixed JSON
 * user and token. The server's address goes into a system property that Env.init reads before each
 * test; both are reset afterwards. A callback records every step as a label. The success test
 * alternates idling the main looper with short sleeps until three steps arrive or 5 seconds pass,
 * giving posted work and the server's reply time to run. The empty-password test expects a single
 * error step.
 */
package com.cyvabex.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.cyvabex.cloud.TestApplication;
import com.cyvabex.cloud.lemon.MtcCli;
import com.cyvabex.cloud.lemon.MtcProvDb;
import com.sun.net.httpserver.HttpServer;
import com.telrilio.base.Env;
import com.telrilio.base.R;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** LoginHelper's login: the user from the API, then the call client, reported step by step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LoginHelperTest {

    private HttpServer server;
    private final List<String> calls = new ArrayList<>();

    /**
     * Each step appends its label; the boolean methods return List.add's result, which is always
     * true for an ArrayList.
     */
    private final LoginHelper.LoginCallBack callBack = new LoginHelper.LoginCallBack() {
        public boolean onStart() { return calls.add("start"); }
        public boolean onUserOk() { return calls.add("user"); }
        public boolean onCyvabexOk() { return calls.add("call ok"); }
        public boolean onIMOk() { return calls.add("im"); }
        public boolean onError(String msg) { return calls.add("error:" + msg); }
        public void mtcLoginOk() { calls.add("call login"); }
        public void mtcLoginDidFail() { calls.add("call failed"); }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user/login", exchange -> {
            // The body holds code 0, a userInfo with uid 7 and the token tok7, all of which the
            // success test expects back.
            byte[] body = ("{\"code\":0,\"msg\":\"\",\"data\":{\"userInfo\":{\"uid\":7,\"user_name\":\"Ann\"},"
                    + "\"token\":\"tok7\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(Env.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Env.init(3, true);
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clearing the property and calling Env.init again returns Env to its setup without the
        // local server.
        System.clearProperty(Env.SERVER_PROPERTY);
        Env.init(3, true);
    }

    @Test
    public void loginStoresUserAndTokenAndLogsTheCallClientIn() throws Exception {
        LoginHelper.getInstance().login(RuntimeEnvironment.getApplication(), "ann@x.org", "secret", callBack);
        long end = System.currentTimeMillis() + 5000;
        // Waits for the start, user and call login steps, bounded at 5 seconds so a stuck login
        // fails the assert instead of hanging.
        while (calls.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[start, user, call login]", calls.toString());
        assertEquals(7, UserManager.getInstance().getUser().userInfo.uid);
        assertEquals("tok7", TokenUtil.getToken());
        assertEquals(2, MtcCli.Mtc_CliGetState());
        // t_7 pairs with uid 7 from the server's reply.
        assertEquals("t_7", MtcProvDb.Mtc_ProvDbGetCurProfUser());
        // The login name is saved under login_user, while login_pwd stays empty.
        assertEquals("ann@x.org", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "login_user", ""));
        assertEquals("", PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "login_pwd", ""));
    }

    @Test
    public void emptyPasswordReportsAnErrorOnly() {
        Context app = RuntimeEnvironment.getApplication();
        LoginHelper.getInstance().login(app, "ann@x.org", "", callBack);
        // Only an error step carrying the password-hint string is recorded; not even start is
        // reported.
        assertEquals("[error:" + app.getString(R.string.login_password_hint) + "]", calls.toString());
    }
}
