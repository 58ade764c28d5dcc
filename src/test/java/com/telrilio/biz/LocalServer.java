/*
 * Runs an in-process HTTP server and points Env's server property at it, so code under test talks
 * to it instead of a remote host. Tests fill replies with a body per request path and read
 * requests to check what was sent. Paths without a reply get a 404 with no body. The static await
 * pumps the Robolectric main looper until a condition holds, which is how asynchronous callbacks
 * get delivered. stop must run after each test so Env no longer points at the closed port.
 */
package com.telrilio.biz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telrilio.base.Env;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** An HTTP server on 127.0.0.1 that Env points at: a fixed JSON reply per path; it records requests. */
public class LocalServer {

    /**
     * Concurrent maps and lists, because the handler runs on the server's thread while tests read
     * and write them.
     */
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    /** "path body" of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // ISO-8859-1 maps each byte to one char, so binary upload bodies are recorded without
            // decoding errors.
            requests.add(path + " " + new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1));
            String reply = replies.get(path);
            byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.getResponseHeaders().add("X-Reqid", "req-1");
            // A length of -1 tells HttpServer there is no response body; this covers both a
            // missing reply (404) and an empty one (200).
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Env.init runs after the property is set so that it picks up this server's address.
        System.setProperty(Env.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        Env.init(3, true);
    }

    /** The API envelope around data. */
    public static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** Idles the main looper until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of 10 ms give the 10 s limit; the looper is idled each round so posted
        // callbacks run.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition that became true on the last idle still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(Env.SERVER_PROPERTY);
        Env.init(3, true);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
