/*
 * Runs SocketHelper against a real loopback ServerSocket, whose port it learns from the system
 * property SocketHelper.PORT_PROPERTY. The test queues lines before any connection is accepted and
 * then reads them on the server side in send order. It writes a reply line and waits for the
 * Handler to record it. Last, it checks that stop and release close the connection and that a send
 * after stop opens a new one.
 */
package com.telrilio.biz.socket;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telrilio.biz.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Messages sent from the main thread arrive in order; server lines reach the Handler. */
@RunWith(RobolectricTestRunner.class)
public class SocketHelperTest {

    private final ServerSocket server;

    public SocketHelperTest() throws Exception {
        // Port 0 lets the system pick a free port, which the property then passes on; the backlog
        // is 5 and the socket binds to loopback only.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // accept gives up after 10 seconds, so a helper that never connects fails the test instead
        // of hanging it.
        server.setSoTimeout(10000);
        // The property is set before any SocketHelper is built, since the helper reads the port
        // from it.
        System.setProperty(SocketHelper.PORT_PROPERTY, String.valueOf(server.getLocalPort()));
    }

    @After
    public void close() throws Exception {
        server.close();
        // Cleared so a later test does not pick up this closed port.
        System.clearProperty(SocketHelper.PORT_PROPERTY);
    }

    @Test
    public void messagesArriveInOrderAndRepliesReachTheHandler() throws Exception {
        final List<String> replies = new ArrayList<>();
        SocketHelper helper = new SocketHelper();
        helper.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Records what and obj as one string, so the reply "ok" becomes MSG_REPLY followed
                // by " ok".
                replies.add(msg.what + " " + msg.obj);
            }
        });
        // All three sends come before accept, so the helper must queue them and write them in call
        // order once the connection is up.
        helper.send("Incoming");
        helper.send("Connecting");
        helper.send("start|c-1|2001|1001|7");

        Socket first = server.accept();
        BufferedReader in = new BufferedReader(new InputStreamReader(first.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("Incoming", in.readLine());
        assertEquals("Connecting", in.readLine());
        assertEquals("start|c-1|2001|1001|7", in.readLine());

        OutputStream out = first.getOutputStream();
        out.write("ok\n".getBytes(StandardCharsets.UTF_8));
        out.flush();
        // The Handler runs on the main looper, so the list is filled asynchronously and must be
        // awaited before the check.
        LocalServer.await(() -> !replies.isEmpty());
        assertEquals("[" + SocketHelper.MSG_REPLY + " ok]", replies.toString());

        helper.send("Termed");
        helper.stop();
        assertEquals("Termed", in.readLine());
        // readLine returns null once the helper has closed its end.
        assertEquals("stop closes the connection", null, in.readLine());

        helper.send("end|c-1|2001|1001|7");
        // release follows right after the send, yet the queued line must still reach the new
        // connection before it is closed.
        helper.release();
        Socket second = server.accept();
        BufferedReader in2 = new BufferedReader(new InputStreamReader(second.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("a send after stop connects again", "end|c-1|2001|1001|7", in2.readLine());
        assertEquals("release closes it", null, in2.readLine());
        first.close();
        second.close();
    }
}
