/*
 * Drives ApiCallback end to end against a real HttpServer on a free local port, so responses go
 * through the real API factory, JSON parsing and main-thread delivery. Each test sets the shared
 * status and reply before enqueuing a call. The handler records the token header and form body it
 * received, and counts answered requests in served. A Recorder subclass logs which hook ran into
 * calls and keeps any parsed result. The await helpers pump the Robolectric main looper, because
 * hooks are only delivered once it idles.
 */
package com.telrilio.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.telrilio.base.AppContext;
import com.telrilio.base.Env;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.api.CourseApi;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.pojo.MajorCourseUnit;
import com.telrilio.biz.pojo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** ApiCallback against a real local HTTP answer: envelope, error, failure and the alive gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ApiCallbackTest {

    /**
     * Fields written on the server's handler thread and read by the test thread are volatile so
     * each side sees the other's latest value.
     */
    private HttpServer server;
    private volatile int status;
    private volatile String reply;
    private volatile String seenToken;
    private volatile String seenForm;
    /**
     * Counts fully answered requests; it lets a test wait for the server even when no hook is
     * expected to run.
     */
    private final java.util.concurrent.atomic.AtomicInteger served = new java.util.concurrent.atomic.AtomicInteger();

    /** What a callback saw: the hook and its argument, and the thread it ran on. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Set by onSuccess on the main thread; it holds the parsed data object for the test to
     * inspect.
     */
    private Object result;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port; the real port is read back from getAddress
        // when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seenToken = exchange.getRequestHeaders().getFirst("token");
            // The "\A" delimiter makes the whole request body a single token, so next() returns
            // the entire form string.
            seenForm = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The response length is given up front from the UTF-8 byte count, not the character
            // count.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // Incremented only after the body is written and closed, so served counts complete
            // answers.
            served.incrementAndGet();
        });
        server.start();
        // Points Env at this server before Env.init runs, so the API base URL resolves to the
        // local port.
        System.setProperty(Env.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Env.init(3, true);
        // Every test starts with 200; tests that want another status set it before enqueuing.
        status = 200;
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears the property and re-initialises Env so later tests don't keep a dead port.
        System.clearProperty(Env.SERVER_PROPERTY);
        Env.init(3, true);
    }

    /**
     * Non-static inner class so its hooks can write the test's calls and result fields.
     */
    private class Recorder<T> extends ApiCallback<T> {
        private final boolean alive;

        Recorder(Class<T> type, boolean alive) {
            super(type);
            this.alive = alive;
        }

        /**
         * Takes a reflective Type for generic data such as a list of units; this form always
         * reports the activity as alive.
         */
        Recorder(java.lang.reflect.Type type) {
            super(type);
            this.alive = true;
        }

        @Override
        public void onSuccess(T r) {
            record("success");
            result = r;
        }

        @Override
        protected void onFailure(String msg) {
            record("failure");
        }

        @Override
        protected void onError(String msg) {
            record("error:" + msg);
        }

        /**
         * Returning false must silence every hook; the last test relies on this.
         */
        @Override
        protected boolean isActivityAlive() {
            return alive;
        }
    }

    private void record(String call) {
        // Fails the test from inside a hook if ApiCallback delivers on any thread other than the
        // main looper.
        assertTrue("hooks run on the main thread", Looper.myLooper() == Looper.getMainLooper());
        calls.add(call);
    }

    /** Lets the requests finish and delivers what they posted to the main thread. */
    private void await(int expectedCalls) throws InterruptedException {
        // Polls for at most 5 s; on timeout it returns quietly and the following assertEquals
        // reports what was seen.
        long end = System.currentTimeMillis() + 5000;
        while (calls.size() < expectedCalls && System.currentTimeMillis() < end) {
            // Hooks are posted to the main looper, so they only run when the test idles it here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits until the server has answered n requests, then a little more for the client. */
    private void awaitServed(int n) throws InterruptedException {
        // Used when no hook should fire: it waits on the server's count instead of on calls.
        long end = System.currentTimeMillis() + 5000;
        while (served.get() < n && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // After the last answer, the extra 200 ms and idle give any wrongly posted hook time to
        // show up in calls.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private UserApi userApi() {
        return ApiFactory.getInstance().getApi(UserApi.class);
    }

    @Test
    public void successParsesDataIntoTheClassAndSendsTheToken() throws Exception {
        // Saved before the request so the client can read it and send it as the "token" header,
        // checked below.
        TokenUtil.saveToken("tk-1");
        reply = "{\"code\":0,\"msg\":\"\",\"data\":{\"userInfo\":{\"uid\":7,\"user_name\":\"Ann Lee\"},"
                + "\"teacher\":{\"is_check\":2,\"evaluate\":\"x\"}}}";
        userApi().getUserInfo(7, "userInfo,teacher").enqueue(new Recorder<>(User.class, true));
        await(1);
        assertEquals("[success]", calls.toString());
        User user = (User) result;
        assertEquals(7, user.userInfo.uid);
        assertEquals("Ann Lee", user.userInfo.user_name);
        assertTrue(user.teacher.isChecked());
        assertEquals("tk-1", seenToken);
        // The request is form-encoded, so the uid argument appears as "uid=7" in the body.
        assertTrue(seenForm, seenForm.contains("uid=7"));
    }

    @Test
    public void dataIsParsedIntoAGivenType() throws Exception {
        reply = "{\"code\":0,\"msg\":\"\",\"data\":[{\"unitTitle\":\"U1\",\"unitcourse\":[]}]}";
        // Gson builds a List type as an ArrayList, which the cast to ArrayList below relies on.
        ApiFactory.getInstance().getApi(CourseApi.class).getMajorCourses(3, 4)
                .enqueue(new Recorder<ArrayList<MajorCourseUnit>>(new TypeToken<List<MajorCourseUnit>>() {
                }.getType()));
        await(1);
        assertEquals("[success]", calls.toString());
        ArrayList<?> units = (ArrayList<?>) result;
        assertEquals("U1", ((MajorCourseUnit) units.get(0)).unitTitle);
        assertNull("no token stored, none sent", seenToken);
    }

    @Test
    public void nonZeroCodeGoesToOnErrorWithTheServersText() throws Exception {
        // A parsed envelope with a non-zero code goes to onError with msg, not to onFailure.
        reply = "{\"code\":1002,\"msg\":\"Wrong password\",\"data\":null}";
        userApi().login("a@b.co", "secret1", new java.util.HashMap<>(), "userInfo")
                .enqueue(new Recorder<>(User.class, true));
        await(1);
        assertEquals("[error:Wrong password]", calls.toString());
    }

    @Test
    public void noUsableReplyGoesToOnFailure() throws Exception {
        // First case: a 500 with an HTML body.
        status = 500;
        reply = "<html>down</html>";
        userApi().getUserInfo(7, "userInfo").enqueue(new Recorder<>(User.class, true));
        await(1);
        // Second case: status is 200 but the body is still the HTML reply, so the envelope can't
        // be parsed and this also fails.
        status = 200;
        userApi().getUserInfo(7, "userInfo").enqueue(new Recorder<>(User.class, true));
        await(2);
        // Third case: with the server stopped the connection is refused, which is the third
        // failure.
        server.stop(0);
        userApi().getUserInfo(7, "userInfo").enqueue(new Recorder<>(User.class, true));
        await(3);
        assertEquals("[failure, failure, failure]", calls.toString());
    }

    @Test
    public void adapterFailureReachesItsNoArgumentHook() throws Exception {
        // The refused connection gives the adapter its failure case; its no-argument onFailure is
        // the hook reached.
        server.stop(0);
        userApi().logout("").enqueue(new ApiCallbackAdapter() {
            @Override
            public void onSuccess(Object o) {
                record("success");
            }

            @Override
            public void onFailure() {
                record("failure()");
            }
        });
        await(1);
        assertEquals("[failure()]", calls.toString());
    }

    @Test
    public void nothingIsCalledBackOnceTheActivityIsGone() throws Exception {
        reply = "{\"code\":0,\"msg\":\"\",\"data\":{}}";
        // Each alive=false request covers one outcome in turn: this success envelope, then an
        // error code, then a refused connection.
        userApi().getUserInfo(7, "userInfo").enqueue(new Recorder<>(User.class, false));
        awaitServed(1);
        reply = "{\"code\":5,\"msg\":\"no\"}";
        userApi().getUserInfo(8, "userInfo").enqueue(new Recorder<>(User.class, false));
        awaitServed(2);
        server.stop(0);
        userApi().getUserInfo(9, "userInfo").enqueue(new Recorder<>(User.class, false));
        awaitServed(2); // the refused connection fails at once
        // Only the first two requests reached the server; calls stays empty across all three
        // outcomes.
        assertEquals(2, served.get());
        assertEquals("[]", calls.toString());
    }
}
