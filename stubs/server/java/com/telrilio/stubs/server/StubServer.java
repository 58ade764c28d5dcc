// Replaces the app's servers on this machine: the HTTP API (Routes), the upload host (UploadHost),
// the call-status socket (CallSocket), the translation service (Translate), the web pages the
// app opens and the mail outbox of verification codes; plus its own admin calls for tests and
// the start. Started in-process by StubServer.start() or standalone by main.
package com.telrilio.stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telrilio.stubs.server.Routes.Refused;
import com.telrilio.stubs.server.Routes.Req;
import com.telrilio.stubs.server.Routes.Route;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The system property Env reads for the server's base URL. */
    public static final String SERVER_PROPERTY = "telrilio.server";
    /** The system property that carries the call-status socket's port. */
    public static final String SOCKET_PROPERTY = "telrilio.socket";
    /** The system property with the standalone server's port. */
    public static final String PORT_PROPERTY = "telrilio.port";
    /** The system property naming the seed file; by default stubs/server/seed.json. */
    public static final String SEED_PROPERTY = "telrilio.seed";

    private static final String[][] PAGES = {
            {"protocol", "Tutor agreement", "By teaching on Telrilio you agree to give each lesson in good faith, on time and in English."},
            {"duty", "Disclaimer", "Telrilio connects tutors and students and is not liable for what is said in a lesson."},
            {"tutor_guide", "Tutor guide", "Complete your profile, record an introduction video, pass the review and go online to take calls."},
            {"invite", "Invite a tutor", "Share this page with a friend who would like to teach on Telrilio."},
            {"share", "Join Telrilio", "You were invited to Telrilio, the video-chat lesson service."},
            {"promotion", "Promotion rules", "Tutors move up a grade with enough lesson minutes and good ratings."},
            {"demote", "Demotion rules", "Tutors move down a grade after missed calls or poor ratings."},
            {"course_regulations", "Course regulations", "Follow the slides of the chosen course and write a memo after each lesson of ten minutes or more."},
    };

    private final Store store;
    private final HttpServer http;
    private final CallSocket socket;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final UploadHost upload;
    private final Gson gson = new Gson();

    private StubServer(int port) throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        store = new Store(Paths.get(System.getProperty(SEED_PROPERTY, "stubs/server/seed.json")));
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        base = "http://" + host.getHostAddress() + ":" + http.getAddress().getPort();
        // standalone the socket takes the next port (8081 by default), where SocketHelper looks
        socket = new CallSocket(store, host, port == 0 ? 0 : port + 1);
        Routes api = new Routes(store, base);
        api.register(routes);
        upload = new UploadHost(store, api);
        routes.put("POST admin/setReviewStatus", r -> reviewStatus(r.intParam("uid"), r.intParam("status")));
        routes.put("GET admin/outbox", r -> outbox(r.param("email")));
        routes.put("POST admin/follow", this::follow);
        routes.put("GET call/socket", r -> Routes.map("port", socket.port()));
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /**
     * Starts on a free port of this machine and hands its base URL to Env's setting
     * (telrilio.server) and the socket's port to telrilio.socket: call it before Env.init.
     */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer(0);
        System.setProperty(SERVER_PROPERTY, s.base);
        System.setProperty(SOCKET_PROPERTY, String.valueOf(s.socketPort()));
        return s;
    }

    /** Standalone: on the port telrilio.port, by default 8080 (that of Env's default setting). */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(Integer.getInteger(PORT_PROPERTY, 8080));
        System.out.println("[stub-server] " + s.base + ", call-status socket on port " + s.socketPort());
    }

    public String baseUrl() {
        return base;
    }

    public int socketPort() {
        return socket.port();
    }

    public void stop() throws IOException {
        http.stop(0);
        socket.stop();
    }

    /** Admin: sets a teacher's review status (is_check 0 unchecked .. 4 failed). */
    public void setReviewStatus(int uid, int status) {
        synchronized (store) {
            reviewStatus(uid, status);
        }
    }

    /** Admin: publishes a new latest version code of the teacher app. */
    public void setVersionCode(int code) {
        synchronized (store) {
            store.seed.version_code = code;
        }
    }

    /** Admin: the feedback texts uid sent, oldest first. */
    public List<String> feedback(int uid) {
        synchronized (store) {
            List<String> texts = new ArrayList<>();
            for (String[] f : store.feedback) {
                if (f[0].equals(String.valueOf(uid))) {
                    texts.add(f[2]);
                }
            }
            return texts;
        }
    }

    /** Admin: the code of the last mail sent to email, or null. */
    public String lastCode(String email) {
        synchronized (store) {
            List<Object> mails = outbox(email);
            return mails.isEmpty() ? null : (String) ((Map<?, ?>) mails.get(mails.size() - 1)).get("code");
        }
    }

    private Object reviewStatus(int uid, int status) {
        Store.Account a = store.accounts.get(uid);
        if (a == null || a.user_type != Store.TEACHER) {
            throw new Refused("No such teacher");
        }
        if (status < 0 || status > 4) {
            throw new Refused("Bad value of status");
        }
        a.is_check = status;
        return null;
    }

    /** Admin: the mails sent to email, oldest first. */
    private List<Object> outbox(String email) {
        List<Object> mails = new ArrayList<>();
        for (Store.Mail m : store.outbox) {
            if (m.to.equalsIgnoreCase(email.trim())) {
                mails.add(Routes.map("to", m.to, "subject", m.subject, "body", m.body, "code", m.code, "time", m.time));
            }
        }
        return mails;
    }

    /** Admin: a student follows a teacher now (what the student app does). */
    private Object follow(Req r) {
        Store.Account s = store.accounts.get(r.intParam("student_uid")), t = store.accounts.get(r.intParam("teacher_uid"));
        if (s == null || t == null || t.user_type != Store.TEACHER) {
            throw new Refused("No such student or teacher");
        }
        for (Store.Follow f : store.seed.follows) {
            if (f.student == s.uid && f.teacher == t.uid) {
                throw new Refused("Already following");
            }
        }
        Store.Follow f = new Store.Follow();
        f.student = s.uid;
        f.teacher = t.uid;
        f.time = Store.now();
        store.seed.follows.add(f);
        return null;
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceFirst("^/+", "");
            String method = x.getRequestMethod();
            if (path.equals("upload") && method.equals("POST")) {
                upload.handle(x);
            } else if (path.startsWith("files/") && method.equals("GET")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring(6));
                }
                send(x, file == null ? 404 : 200, URLConnection.guessContentTypeFromName(path),
                        file == null ? "no such file".getBytes(StandardCharsets.UTF_8) : file);
            } else if (path.startsWith("pages/teacher/") && method.equals("GET")) {
                page(x, path.substring(14).replaceFirst("\\.html$", ""));
            } else if (path.equals("translate/youdao")) {
                sendJson(x, Translate.reply(form(x).get("q")));
            } else if (routes.containsKey(method + " " + path)) {
                Map<String, String> form = form(x);
                String token = x.getRequestHeaders().getFirst("token");
                Map<String, Object> reply;
                synchronized (store) {
                    try {
                        Object data = routes.get(method + " " + path)
                                .run(new Req(form, token, token == null ? null : store.tokens.get(token)));
                        reply = Routes.map("code", 0, "msg", "", "data", data);
                    } catch (Refused e) {
                        reply = Routes.map("code", e.code, "msg", e.getMessage());
                    }
                }
                sendJson(x, reply);
            } else {
                boolean other = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
                send(x, other ? 405 : 404, "text/plain", (other ? "method not allowed" : "not found")
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private void page(HttpExchange x, String name) throws IOException {
        for (String[] p : PAGES) {
            if (p[0].equals(name)) {
                String query = x.getRequestURI().getQuery();
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[1] + "</title></head>"
                        + "<body><h1>" + p[1] + "</h1><p>" + p[2] + "</p>"
                        + (query == null ? "" : "<p>" + query.replace("&", "&amp;").replace("<", "&lt;") + "</p>")
                        + (name.equals("invite") ? shareLink(form(x).get("uid")) : "")
                        + "</body></html>";
                send(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The invite page's share link for the teacher uid: the invite address with the uid and the
     * code the server keeps for that teacher; none for another uid.
     */
    private String shareLink(String uid) {
        synchronized (store) {
            Store.Account a = uid != null && uid.matches("[0-9]{1,9}") ? store.accounts.get(Integer.parseInt(uid)) : null;
            if (a == null || a.user_type != Store.TEACHER) {
                return "";
            }
            String code = store.inviteCodes.computeIfAbsent(a.uid, k -> store.randomHex(4));
            return "<p><a href=\"" + base + "/pages/teacher/invite.html?uid=" + a.uid + "&amp;code=" + code
                    + "\">Share the invitation</a></p>";
        }
    }

    /** The form fields of a POST body, or the query of a GET. */
    private static Map<String, String> form(HttpExchange x) throws IOException {
        String raw = x.getRequestMethod().equals("GET") ? x.getRequestURI().getRawQuery()
                : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private void sendJson(HttpExchange x, Object body) throws IOException {
        send(x, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
