/*
 * Keeps one TCP connection for call-status lines. Connecting, writing and closing all run as tasks
 * on one worker thread, so socket and out are only touched there, and messages, stop and release
 * take effect in the order they were called. Each connection starts its own daemon reader thread.
 * It forwards every line the server sends to whichever Handler is current. A failed connect or
 * write drops that message and clears the connection, so the next send reconnects.
 */
package com.telrilio.biz.socket;

import android.os.Handler;

import com.telrilio.base.Env;
import com.telrilio.base.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * A client of the call-status socket: newline-terminated UTF-8 lines to the host of Env's
 * SERVER_HOST, on port {@code telrilio.socket} (system property; default 8081).
 *
 * <p>send() may be called on the main thread: messages go out in order from one worker thread,
 * which connects when the first message goes (and again after stop()). Each line the server
 * sends back reaches the Handler as a Message with what {@link #MSG_REPLY} and the line as obj.
 */
public class SocketHelper {

    public static final String PORT_PROPERTY = "telrilio.socket";
    public static final int DEFAULT_PORT = 8081;
    /** The what of a server line (6 is the call screen's own timer). */
    public static final int MSG_REPLY = 1;

    /**
     * Ten seconds; a connect that takes longer fails with an IOException and drops that message.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    /**
     * One thread runs tasks in submission order and is the only thread that uses socket and out.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    /**
     * volatile because the caller sets it on its own thread and the reader thread reads it.
     */
    private volatile Handler handler;
    /**
     * Null means not connected; send connects lazily when it finds null here.
     */
    private Socket socket;
    private OutputStream out;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Queues msg; it is dropped if the socket cannot be reached, or after release(). */
    public void send(final String msg) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Example: send("start|c-123|2001|1001|7") connects if needed and writes that text
                // plus '\n' as UTF-8 bytes. Either an IOException from connect or one from the
                // write lands in the catch below.
                try {
                    if (socket == null) {
                        connect();
                    }
                    out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    LogUtil.e("socket send failed: " + e);
                    // Clears socket and out, so the next send opens a fresh connection instead of
                    // writing to a broken stream.
                    close();
                }
            }
        });
    }

    /** Closes the connection once the messages queued before have gone. */
    public void stop() {
        execute(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    /** Closes the connection after the queued messages and ends the worker. */
    public void release() {
        // stop is queued first, so the close runs after every earlier send. shutdown then lets the
        // queued tasks finish and rejects new ones.
        stop();
        sender.shutdown();
    }

    private void execute(Runnable task) {
        try {
            // After shutdown this throws RejectedExecutionException; it is swallowed, so send or
            // stop after release do nothing.
            sender.execute(task);
        } catch (RejectedExecutionException e) {
            // released
        }
    }

    private void connect() throws IOException {
        // Only the host part of SERVER_HOST is used; its scheme, port and path are ignored.
        String host = URI.create(Env.getEnv().SERVER_HOST).getHost();
        // A missing or non-numeric property gives DEFAULT_PORT, 8081.
        int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        final Socket s = new Socket();
        // Blocks the worker for up to CONNECT_TIMEOUT_MS. On failure the fields stay null, so a
        // later send tries again.
        s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        // Assigned only after the connect succeeds, so a half-made socket is never stored.
        socket = s;
        out = s.getOutputStream();
        // The reader gets s itself rather than the field, so it keeps reading its own socket after
        // close resets the fields.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "SocketHelper-reader");
        // A daemon thread does not keep the process alive on its own account.
        reader.setDaemon(true);
        reader.start();
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine returns null at the end of the stream. Closing the socket makes it throw
            // instead, and either way the reader thread ends.
            while ((line = in.readLine()) != null) {
                // Reads the handler once, so the null check and the send use the same value even
                // if setHandler runs concurrently.
                Handler h = handler;
                if (h != null) {
                    // what is MSG_REPLY and obj is the line without its newline.
                    h.obtainMessage(MSG_REPLY, line).sendToTarget();
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void close() {
        if (socket != null) {
            try {
                // Closing the socket also ends the reader thread's blocking readLine for this
                // connection.
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        // Reset even when close failed, so the next send connects again.
        socket = null;
        out = null;
    }
}
