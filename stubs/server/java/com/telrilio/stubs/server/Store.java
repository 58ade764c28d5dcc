// Replaces the state of the app's server: accounts and tokens, verification codes and the mail
// outbox, follows, comments, evaluations, remarks, courses, orders, memos, photos and uploads,
// all in memory; what only other programs create comes from the seed file read at start.
package com.telrilio.stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's state. Callers hold its lock (synchronized on the Store) while they use it. */
final class Store {

    static final int TEACHER = 1;
    /** Upload-token types: what an upload becomes once it arrives. */
    static final int UPLOAD_VIDEO = 70, UPLOAD_PHOTO = 0, UPLOAD_AVATAR = 1;
    /** A verification code stays valid this long (the app counts down 120 s before a resend). */
    static final long CODE_SECONDS = 600;

    static final class Account {
        int uid, user_type = TEACHER, sex;
        String email, password, user_name = "", job, avatar, video, referrer, paypal;
        // the teacher record; is_check 0 unchecked, 1 interview, 2 checked, 3 modify, 4 failed
        int is_check, online = 3, grade, crown;
        String evaluate = "", pay_prices, region, skype, profile;
        /** When the teacher last loaded the first page of the fans list. */
        long fans_seen;
    }

    static final class Follow {
        int student, teacher;
        long ago, time;
    }

    static final class Comment {
        int student, teacher;
        String content;
        long ago, time;
    }

    static final class Evaluation {
        int student, teacher;
        float score;
    }

    static final class Menu {
        int id, pid;
        String en_title;
    }

    static final class Level {
        int levelId, menu_id;
        String levelTitle;
    }

    static final class Unit {
        int id, menu_id, level_id;
        String unitTitle;
    }

    static final class Course {
        int id, menu_id, level_id, unit_id;
        String title, content;
    }

    static final class Slide {
        int id, course_id;
        String content;
    }

    static final class Order {
        int id, teacher, student, course_id;
        String call_id;
        long start_time, end_time, create_time;
        float peso;
        /** Seed only: the call ended this many seconds ago and lasted seconds. */
        long ago, seconds;
    }

    static final class Memo {
        int id, teacher, student, fid, course_id, status;
        String call_id, performance, pronunciation, vocabulary, grammar;
        long create_time, update_time;
    }

    static final class Photo {
        int file_id, uid;
        String url;
    }

    static final class Upload {
        int uid, type;
        String key;
        long deadline;
    }

    static final class Mail {
        String to, subject, body, code;
        long time;
    }

    /** The seed file's shape. */
    static final class Seed {
        String pay_prices_default;
        /** The latest version of the teacher app (common/getVersion). */
        int version_code;
        List<Account> users = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Evaluation> evaluations = new ArrayList<>();
        List<Menu> menus = new ArrayList<>();
        List<Level> levels = new ArrayList<>();
        List<Unit> units = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Slide> slides = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    final Seed seed;
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    /** "type:email" to {code, expiry}. */
    final Map<String, String[]> codes = new HashMap<>();
    final List<Mail> outbox = new ArrayList<>();
    /** "owner:target" to {remark_name, description}. */
    final Map<String, String[]> remarks = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Memo> memos = new ArrayList<>();
    final List<Photo> photos = new ArrayList<>();
    /** Pending uploads by upload token. */
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<String[]> reports = new ArrayList<>();
    final List<String[]> feedback = new ArrayList<>();
    /** A teacher's uid to the invite code its invite page shares. */
    final Map<Integer, String> inviteCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;

    Store(Path seedFile) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        long now = now();
        for (Account a : seed.users) {
            accounts.put(a.uid, a);
            nextId = Math.max(nextId, a.uid + 1);
        }
        for (Follow f : seed.follows) {
            f.time = now - f.ago;
        }
        for (Comment c : seed.comments) {
            c.time = now - c.ago;
        }
        for (Order o : seed.orders) {
            o.id = nextId++;
            o.end_time = now - o.ago;
            o.start_time = o.create_time = o.end_time - o.seconds;
            o.peso = earning(accounts.get(o.teacher), o.seconds);
            orders.put(o.call_id, o);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    int newId() {
        return nextId++;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    Account newTeacher(String email, String password) {
        Account a = new Account();
        a.uid = newId();
        a.email = email;
        a.password = password;
        a.pay_prices = seed.pay_prices_default;
        accounts.put(a.uid, a);
        return a;
    }

    String newToken(int uid) {
        String token = randomHex(16);
        tokens.put(token, uid);
        return token;
    }

    /** Makes a code for (type, email) and puts it in the outbox; it replaces any earlier one. */
    void sendCode(int type, String email) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + email.toLowerCase(), new String[]{code, String.valueOf(now() + CODE_SECONDS)});
        Mail m = new Mail();
        m.to = email;
        m.code = code;
        m.subject = type == 1 ? "Your registration code" : "Your password reset code";
        m.body = "Your verification code is " + code + ". It is valid for " + CODE_SECONDS / 60 + " minutes.";
        m.time = now();
        outbox.add(m);
        System.out.println("[outbox] to " + email + ": " + m.subject + ": " + m.body);
    }

    /** True if code is the live code for (type, email); it is used up then. */
    boolean useCode(int type, String email, String code) {
        String key = type + ":" + email.toLowerCase();
        String[] c = codes.get(key);
        if (c == null || Long.parseLong(c[1]) < now() || !c[0].equals(code)) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    /** {remark_name, description} of owner on target; "" where unset. */
    String[] remark(int owner, int target) {
        String[] r = remarks.get(owner + ":" + target);
        return r == null ? new String[]{"", ""} : r;
    }

    /** The teacher's earning for a call of the given length: whole minutes at pay_prices per minute. */
    static float earning(Account teacher, long seconds) {
        double price = 0;
        try {
            price = Double.parseDouble(teacher.pay_prices);
        } catch (RuntimeException e) {
            // no price set: nothing earned
        }
        return (float) (Math.round(price * (seconds / 60) * 100) / 100.0);
    }

    /** Opens the order of callId when the call starts (once). */
    Order startCall(String callId, int teacher, int student, int courseId) {
        Order o = orders.get(callId);
        if (o == null) {
            o = new Order();
            o.id = newId();
            o.call_id = callId;
            o.teacher = teacher;
            o.student = student;
            o.course_id = courseId;
            o.start_time = o.create_time = now();
            orders.put(callId, o);
        }
        return o;
    }

    /** Closes the order of callId with its end time and earning; null if the call never started. */
    Order endCall(String callId) {
        Order o = orders.get(callId);
        if (o != null && o.end_time == 0) {
            o.end_time = Math.max(now(), o.start_time);
            o.peso = earning(accounts.get(o.teacher), o.end_time - o.start_time);
        }
        return o;
    }

    /** Teachers with earnings from calls that ended since the given time, highest first. */
    List<Map.Entry<Integer, Double>> ranking(long since) {
        Map<Integer, Double> sums = new HashMap<>();
        for (Order o : orders.values()) {
            if (o.end_time != 0 && o.end_time >= since && o.peso > 0) {
                sums.merge(o.teacher, (double) o.peso, Double::sum);
            }
        }
        List<Map.Entry<Integer, Double>> rows = new ArrayList<>(sums.entrySet());
        rows.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        return rows;
    }

    /** {seconds of talk, earnings} over the teacher's finished calls. */
    double[] callTotals(int teacher) {
        double[] t = new double[2];
        for (Order o : orders.values()) {
            if (o.teacher == teacher && o.end_time != 0) {
                t[0] += o.end_time - o.start_time;
                t[1] += o.peso;
            }
        }
        return t;
    }

    Order orderById(int id) {
        for (Order o : orders.values()) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    Memo memo(int id) {
        for (Memo m : memos) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    Course course(int id) {
        for (Course c : seed.courses) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Menu menu(int id) {
        for (Menu m : seed.menus) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }
}
