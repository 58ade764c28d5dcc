// Replaces the call-status socket server that the app's SocketHelper talks to: newline-terminated
// UTF-8 text lines on a plain TCP socket. "start|<callId>|<studentUid>|<teacherUid>|<courseId>"
// (CallUtils.buildCallMessage) opens the order of the call and "end|..." closes it with its times
// and the teacher's earning; "Incoming", "Connecting" and "#1b" (heartbeat) are noted, and "Termed"
// closes the call this connection started if no "end" came (the other side ended it).
// Each line is answered with "ok" or "error <reason>".
package com.telrilio.stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class CallSocket {

    private final Store store;
    private final ServerSocket server;

    CallSocket(Store store, InetAddress host, int port) throws IOException {
        this.store = store;
        server = new ServerSocket(port, 50, host);
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "call-socket");
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        try (Socket socket = s;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true)) {
            String[] started = {null};
            for (String line; (line = in.readLine()) != null; ) {
                out.print(handle(line.trim(), started) + "\n");
                out.flush();
            }
        } catch (IOException e) {
            // the app went away
        }
    }

    /** Answers one line; started holds the call id of this connection's last "start". */
    String handle(String line, String[] started) {
        System.out.println("[call-socket] " + line);
        if (line.equals("Termed") && started[0] != null) {
            synchronized (store) {
                store.endCall(started[0]);
            }
        }
        if (line.equals("Incoming") || line.equals("Connecting") || line.equals("#1b") || line.equals("Termed")) {
            return "ok";
        }
        String[] f = line.split("\\|", -1);
        if (f.length != 5 || !(f[0].equals("start") || f[0].equals("end"))) {
            return "error unknown line";
        }
        String callId = f[1];
        int student, teacher, course;
        try {
            student = Integer.parseInt(f[2]);
            teacher = Integer.parseInt(f[3]);
            course = f[4].isEmpty() ? 0 : Integer.parseInt(f[4]);
        } catch (NumberFormatException e) {
            return "error bad number";
        }
        if (callId.isEmpty() || callId.equals("null")) {
            return "error no call id";
        }
        synchronized (store) {
            Store.Account t = store.accounts.get(teacher);
            if (t == null || t.user_type != Store.TEACHER || !store.accounts.containsKey(student)) {
                return "error unknown user";
            }
            if (f[0].equals("start")) {
                store.startCall(callId, teacher, student, Math.max(0, course));
                started[0] = callId;
                return "ok";
            }
            Store.Order o = store.orders.get(callId);
            if (o == null || o.teacher != teacher) {
                return "error the call never started";
            }
            store.endCall(callId);
            return "ok";
        }
    }
}
