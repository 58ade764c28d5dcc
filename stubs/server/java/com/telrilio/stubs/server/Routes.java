// Replaces the app's HTTP API server: every route declared by the app's API interfaces
// (com.telrilio.biz.api), answering in the envelope ApiCallback reads, from the state in Store.
package com.telrilio.stubs.server;

import com.telrilio.stubs.server.Store.Account;
import com.telrilio.stubs.server.Store.Comment;
import com.telrilio.stubs.server.Store.Course;
import com.telrilio.stubs.server.Store.Evaluation;
import com.telrilio.stubs.server.Store.Follow;
import com.telrilio.stubs.server.Store.Level;
import com.telrilio.stubs.server.Store.Memo;
import com.telrilio.stubs.server.Store.Menu;
import com.telrilio.stubs.server.Store.Order;
import com.telrilio.stubs.server.Store.Photo;
import com.telrilio.stubs.server.Store.Slide;
import com.telrilio.stubs.server.Store.Unit;
import com.telrilio.stubs.server.Store.Upload;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The API routes. Each takes a request and returns the envelope's data, or throws Refused. */
final class Routes {

    /** A refusal: the envelope carries code (1 refused, 2 not logged in) and msg. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Refused(String msg) {
            this(1, msg);
        }
    }

    /** One request: its form (or query) fields and the caller known by its token. */
    static final class Req {
        final Map<String, String> form;
        final String token;
        final Integer uid;

        Req(Map<String, String> form, String token, Integer uid) {
            this.form = form;
            this.token = token;
            this.uid = uid;
        }

        String param(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        int intParam(String key) {
            String v = param(key).trim();
            try {
                return v.isEmpty() ? 0 : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new Refused("Bad value of " + key);
            }
        }

        int caller() {
            if (uid == null) {
                throw new Refused(2, "Please log in again");
            }
            return uid;
        }
    }

    interface Route {
        Object run(Req r);
    }

    private final Store store;
    private final String base;

    Routes(Store store, String base) {
        this.store = store;
        this.base = base;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Routes open without a login; every other one refuses a request without a live token. */
    private static final List<String> OPEN = java.util.Arrays.asList("POST user/login", "POST user/register",
            "POST user/findPassword", "POST common/sendVerifyCode");

    /** Adds every API route to table, keyed "METHOD path". */
    void register(Map<String, Route> table) {
        Map<String, Route> t = new LinkedHashMap<>();
        t.put("POST user/login", this::login);
        t.put("POST user/register", this::register);
        t.put("POST user/getUserInfo", this::getUserInfo);
        t.put("POST user/updateUserInfo", this::updateUserInfo);
        t.put("POST user/getAlbum", r -> map("lists", album(account(r.intParam("uid")), r.intParam("size"))));
        t.put("POST user/deletePhotos", this::deletePhotos);
        t.put("POST user/findPassword", this::findPassword);
        t.put("POST user/changePassword", this::changePassword);
        t.put("POST user/logout", r -> {
            store.tokens.remove(r.token);
            return null;
        });
        t.put("POST user/updateRemark", this::updateRemark);
        t.put("POST common/sendVerifyCode", this::sendVerifyCode);
        t.put("POST common/reportUser", this::reportUser);
        t.put("POST common/getUploadToken", this::getUploadToken);
        t.put("POST common/getVersion", r -> map("code", store.seed.version_code));
        t.put("POST review/submitReview", this::submitReview);
        t.put("POST review/getReview", r -> review(myMemo(r, r.intParam("review_id"))));
        t.put("POST review/saveReview", this::saveReview);
        t.put("POST review/getReviewList", this::getReviewList);
        t.put("POST course/getCourseMenus", this::getCourseMenus);
        t.put("POST course/getPptList", r -> {
            if (store.course(r.intParam("course_id")) == null) {
                throw new Refused("No such course");
            }
            return map("lists", slides(r.intParam("course_id")));
        });
        t.put("POST course/getMajorCourses", this::getMajorCourses);
        t.put("POST rank/getLearnRankList", this::getLearnRankList);
        t.put("GET attention/getNewFansAlert", this::getNewFansAlert);
        t.put("POST attention/getFansList", this::getFansList);
        t.put("POST order/getOrder", this::getOrder);
        t.put("POST order/getEarningList", this::getEarningList);
        t.put("POST order/getOrderList", this::getOrderList);
        t.put("POST feedback/submitFeedback", this::submitFeedback);
        t.put("POST comment/getCommentList", this::getCommentList);
        t.put("POST account/savePaypalEmail", this::savePaypalEmail);
        t.forEach((key, route) -> table.put(key, OPEN.contains(key) ? route : r -> {
            r.caller();
            return route.run(r);
        }));
    }

    // ---- users

    private Object login(Req r) {
        Account a = store.byEmail(r.param("email").trim());
        if (a == null || !a.password.equals(r.param("password"))) {
            throw new Refused("Wrong email or password");
        }
        return withToken(a, store.newToken(a.uid));
    }

    private Object register(Req r) {
        String email = email(r);
        if (store.byEmail(email) != null) {
            throw new Refused("This email is already registered");
        }
        if (r.param("password").isEmpty()) {
            throw new Refused("Please enter a password");
        }
        if (!store.useCode(1, email, r.param("code").trim())) {
            throw new Refused("Wrong or expired verification code");
        }
        Account a = store.newTeacher(email, r.param("password"));
        a.user_type = r.intParam("user_type") == 0 ? Store.TEACHER : r.intParam("user_type");
        a.referrer = r.param("referrer");
        a.paypal = r.form.get("account");
        return withToken(a, store.newToken(a.uid));
    }

    private Map<String, Object> withToken(Account a, String token) {
        Map<String, Object> u = user(a, a.uid);
        u.put("token", token);
        return u;
    }

    private Object getUserInfo(Req r) {
        int caller = r.caller();
        Account a = account(r.intParam("uid"));
        return a.uid == caller ? withToken(a, r.token) : user(a, caller);
    }

    private Object updateUserInfo(Req r) {
        Account a = account(r.caller());
        if (r.intParam("uid") != a.uid) {
            throw new Refused("You can only change your own profile");
        }
        Map<String, String> f = r.form;
        if (f.containsKey("user_name")) {
            if (f.get("user_name").trim().isEmpty()) {
                throw new Refused("Please enter a name");
            }
            a.user_name = f.get("user_name").trim();
        }
        if (f.containsKey("online")) {
            int online = r.intParam("online");
            if (online != 1 && online != 3) {
                throw new Refused("Bad value of online");
            }
            a.online = online;
        }
        if (f.containsKey("sex")) {
            a.sex = r.intParam("sex");
        }
        a.job = f.getOrDefault("job", a.job);
        a.region = f.getOrDefault("region", a.region);
        a.profile = f.getOrDefault("profile", a.profile);
        a.skype = f.getOrDefault("skype", a.skype);
        return withToken(a, r.token);
    }

    private Object deletePhotos(Req r) {
        int caller = r.caller();
        List<Integer> ids = new ArrayList<>();
        for (String id : r.param("file_ids").trim().split("\\s*,\\s*")) {
            try {
                ids.add(Integer.valueOf(id.trim()));
            } catch (NumberFormatException e) {
                throw new Refused("Bad value of file_ids");
            }
        }
        store.photos.removeIf(p -> p.uid == caller && ids.contains(p.file_id));
        return null;
    }

    private Object findPassword(Req r) {
        String email = email(r);
        if (store.byEmail(email) == null) {
            throw new Refused("No account with this email");
        }
        if (r.param("password").isEmpty()) {
            throw new Refused("Please enter a password");
        }
        if (!store.useCode(2, email, r.param("code").trim())) {
            throw new Refused("Wrong or expired verification code");
        }
        store.byEmail(email).password = r.param("password");
        return null;
    }

    private Object changePassword(Req r) {
        Account a = account(r.caller());
        if (!a.password.equals(r.param("old_password"))) {
            throw new Refused("The old password is wrong");
        }
        if (r.param("new_password").isEmpty()) {
            throw new Refused("Please enter a new password");
        }
        a.password = r.param("new_password");
        return null;
    }

    private Object updateRemark(Req r) {
        int caller = r.caller();
        int target = account(r.intParam("target_uid")).uid;
        String[] old = store.remark(caller, target);
        store.remarks.put(caller + ":" + target, new String[]{
                r.form.getOrDefault("remark_name", old[0]), r.form.getOrDefault("description", old[1])});
        return null;
    }

    // ---- common

    private Object sendVerifyCode(Req r) {
        String email = email(r);
        int type = r.intParam("type");
        if (type != 1 && type != 2) {
            throw new Refused("Bad value of type");
        }
        if (type == 1 && store.byEmail(email) != null) {
            throw new Refused("This email is already registered");
        }
        if (type == 2 && store.byEmail(email) == null) {
            throw new Refused("No account with this email");
        }
        store.sendCode(type, email);
        return null;
    }

    private Object reportUser(Req r) {
        int caller = r.caller();
        if (r.intParam("reported_uid") <= 0) {
            throw new Refused("Please choose the student to report");
        }
        account(r.intParam("reported_uid"));
        if (r.param("content").trim().isEmpty()) {
            throw new Refused("Please describe the problem");
        }
        store.reports.add(new String[]{String.valueOf(caller), r.param("reported_uid"), r.param("title"), r.param("content")});
        return null;
    }

    private Object getUploadToken(Req r) {
        int type = r.intParam("type");
        if (type != Store.UPLOAD_VIDEO && type != Store.UPLOAD_PHOTO && type != Store.UPLOAD_AVATAR) {
            throw new Refused("Bad value of type");
        }
        Upload u = new Upload();
        u.uid = r.caller();
        u.type = type;
        u.key = "u" + u.uid + "/" + store.newId() + "_" + r.param("file_name").replaceAll("[^A-Za-z0-9._-]", "");
        u.deadline = Store.now() + 3600;
        // In a real upload token the middle part is a signature of the encoded policy made with a
        // secret key; here it is only random hex.
        String policy = "{\"scope\":\"telrilio:" + u.key + "\",\"deadline\":" + u.deadline + "}";
        // access key : signature : policy, the three parts the upload SDK splits the token into
        String token = "stub:" + store.randomHex(10) + ":" + java.util.Base64.getUrlEncoder()
                .encodeToString(policy.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        store.uploads.put(token, u);
        return map("key", u.key, "uploadtoken", token);
    }

    // ---- reviews (the teacher's memos on students)

    private Object submitReview(Req r) {
        int caller = r.caller();
        String callId = r.param("call_id");
        for (Memo m : store.memos) {
            if (m.teacher == caller && callId.equals(m.call_id)) {
                return map("review_id", m.id);
            }
        }
        Order o = store.orders.get(callId);
        if (o == null || o.teacher != caller || o.end_time == 0) {
            throw new Refused("No finished call with this id");
        }
        if (o.student != r.intParam("student_uid")) {
            throw new Refused("The student was not in this call");
        }
        Memo m = new Memo();
        m.id = store.newId();
        m.teacher = caller;
        m.student = o.student;
        m.fid = o.id;
        m.call_id = callId;
        m.course_id = r.intParam("course_id");
        m.create_time = m.update_time = Store.now();
        store.memos.add(m);
        return map("review_id", m.id);
    }

    /** Stores the memo's texts; uid and fid are those getReview gave and add nothing to review_id. */
    private Object saveReview(Req r) {
        Memo m = myMemo(r, r.intParam("review_id"));
        m.performance = r.param("performance");
        m.pronunciation = r.param("pronunciation");
        m.vocabulary = r.param("vocabulary");
        m.grammar = r.param("grammar");
        m.status = 1;
        m.update_time = Store.now();
        return map("review_id", m.id);
    }

    private Object getReviewList(Req r) {
        int caller = r.caller();
        boolean byUpdate = "update_time".equals(r.param("order_field").trim());
        List<Memo> mine = new ArrayList<>();
        for (Memo m : store.memos) {
            if (m.teacher == caller && m.status == r.intParam("status")) {
                mine.add(m);
            }
        }
        mine.sort(Comparator.comparingLong((Memo m) -> byUpdate ? m.update_time : m.create_time)
                .thenComparingInt(m -> m.id).reversed());
        List<Object> lists = new ArrayList<>();
        for (Memo m : page(mine, r.intParam("page"), r.intParam("size"))) {
            lists.add(review(m));
        }
        return map("lists", lists);
    }

    private Memo myMemo(Req r, int id) {
        Memo m = store.memo(id);
        if (m == null || m.teacher != r.caller()) {
            throw new Refused("No such memo");
        }
        return m;
    }

    private Map<String, Object> review(Memo m) {
        Account student = account(m.student);
        Map<String, Object> s = map("userInfo", userInfo(student), "avatar", avatar(student),
                "remark", remark(m.teacher, m.student));
        Map<String, Object> reviewInfo = map("id", m.id, "uid", m.student, "fid", m.fid, "status", m.status,
                "performance", m.performance, "pronunciation", m.pronunciation,
                "vocabulary", m.vocabulary, "grammar", m.grammar);
        return map("reviewInfo", reviewInfo, "user", s, "order", order(store.orders.get(m.call_id)),
                "course", m.course_id == 0 ? null : memoCourse(store.course(m.course_id)));
    }

    /** The course of a memo with its menus, from the course's own menu up to the root. */
    private Object memoCourse(Course c) {
        if (c == null) {
            return null;
        }
        List<Object> chain = new ArrayList<>();
        for (Menu m = store.menu(c.menu_id); m != null; m = m.pid == 0 ? null : store.menu(m.pid)) {
            chain.add(map("id", m.id, "pid", m.pid, "en_title", m.en_title));
        }
        Map<String, Object> course = course(c, false);
        course.put("CourseMenu", chain.isEmpty() ? null : chain);
        return course;
    }

    // ---- courses

    private Object getCourseMenus(Req r) {
        List<Object> lists = new ArrayList<>();
        for (Menu group : store.seed.menus) {
            if (group.pid != r.intParam("pid")) {
                continue;
            }
            ArrayList<Object> submenu = new ArrayList<>();
            for (Menu m : store.seed.menus) {
                if (m.pid != group.id) {
                    continue;
                }
                List<Object> levels = new ArrayList<>();
                for (Level l : store.seed.levels) {
                    if (l.menu_id == m.id) {
                        int n = 0;
                        for (Course c : store.seed.courses) {
                            n += c.menu_id == m.id && c.level_id == l.levelId ? 1 : 0;
                        }
                        levels.add(map("levelId", l.levelId, "levelTitle", l.levelTitle, "courseNum", n));
                    }
                }
                List<Object> courses = new ArrayList<>();
                for (Course c : store.seed.courses) {
                    if (c.menu_id == m.id) {
                        courses.add(course(c, false));
                    }
                }
                submenu.add(map("id", m.id, "pid", m.pid, "en_title", m.en_title,
                        "sublevel", levels, "subcourse", courses));
            }
            lists.add(map("id", group.id, "pid", group.pid, "en_title", group.en_title,
                    "submenu", submenu, "subcourse", new ArrayList<>()));
        }
        return map("lists", lists);
    }

    private Object getMajorCourses(Req r) {
        List<Object> units = new ArrayList<>();
        for (Unit u : store.seed.units) {
            if (u.menu_id != r.intParam("menu_id") || u.level_id != r.intParam("level_id")) {
                continue;
            }
            List<Object> courses = new ArrayList<>();
            for (Course c : store.seed.courses) {
                if (c.unit_id == u.id) {
                    courses.add(course(c, true));
                }
            }
            units.add(map("unitTitle", u.unitTitle, "unitcourse", courses));
        }
        return units;
    }

    private Map<String, Object> course(Course c, boolean withSlides) {
        String rating = null, unit = null;
        for (Level l : store.seed.levels) {
            rating = l.levelId == c.level_id && l.menu_id == c.menu_id ? l.levelTitle : rating;
        }
        for (Unit u : store.seed.units) {
            unit = u.id == c.unit_id ? u.unitTitle : unit;
        }
        Map<String, Object> course = map("courseInfo", map("id", c.id, "title", c.title, "content", c.content,
                "menu_id", c.menu_id, "rating", rating, "unit", unit));
        if (withSlides) {
            course.put("ppt", slides(c.id));
        }
        return course;
    }

    private List<Object> slides(int courseId) {
        List<Object> pages = new ArrayList<>();
        for (Slide s : store.seed.slides) {
            if (s.course_id == courseId) {
                pages.add(map("id", s.id, "sn", pages.size() + 1, "content", s.content));
            }
        }
        return pages;
    }

    // ---- rankings and orders

    private Object getLearnRankList(Req r) {
        int caller = r.caller();
        long since = Store.now() - (r.intParam("type") == 2 ? 7 : 1) * 86400L;
        List<Map.Entry<Integer, Double>> rows = store.ranking(since);
        int size = Math.max(1, r.intParam("size"));
        int from = (Math.max(1, r.intParam("page")) - 1) * size;
        ArrayList<Object> lists = new ArrayList<>();
        Object mine = rankRow(account(caller), 0, 0);
        for (int i = 0; i < rows.size(); i++) {
            Object row = rankRow(account(rows.get(i).getKey()), i + 1, rows.get(i).getValue());
            if (i >= from && i < from + size) {
                lists.add(row);
            }
            if (rows.get(i).getKey() == caller) {
                mine = row;
            }
        }
        return map("myRank", mine, "lists", lists);
    }

    private Object rankRow(Account a, int sn, double peso) {
        return map("sn", sn, "user_name", a.user_name, "avatar", a.avatar == null ? "" : a.avatar,
                "peso", (float) peso);
    }

    private Object getOrder(Req r) {
        int caller = r.caller();
        Order o = r.intParam("order_id") > 0 ? store.orderById(r.intParam("order_id")) : store.orders.get(r.param("call_id"));
        if (o == null || o.teacher != caller) {
            throw new Refused("No such order");
        }
        if (o.end_time == 0) {
            throw new Refused("The call has not ended yet");
        }
        return order(o);
    }

    private Map<String, Object> order(Order o) {
        if (o == null) {
            return null;
        }
        Account s = account(o.student);
        return map("orderInfo", map("peso", o.peso, "start_time", o.start_time, "end_time", o.end_time,
                "create_time", o.create_time),
                "user", map("userInfo", userInfo(s), "avatar", avatar(s), "remark", remark(o.teacher, o.student)));
    }

    /** The caller's ended calls, newest first. */
    private Object getOrderList(Req r) {
        int caller = r.caller();
        List<Order> mine = new ArrayList<>();
        for (Order o : store.orders.values()) {
            if (o.teacher == caller && o.end_time != 0) {
                mine.add(0, o);
            }
        }
        mine.sort(Comparator.comparingLong((Order o) -> o.end_time).reversed());
        List<Object> lists = new ArrayList<>();
        for (Order o : page(mine, r.intParam("page"), r.intParam("page_size"))) {
            lists.add(order(o));
        }
        return map("lists", lists);
    }

    /** The top ten earners of the last 24 hours. */
    private Object getEarningList(Req r) {
        List<Object> lists = new ArrayList<>();
        for (Map.Entry<Integer, Double> e : store.ranking(Store.now() - 86400)) {
            if (lists.size() < 10) {
                lists.add(map("user", map("userInfo", userInfo(account(e.getKey()))),
                        "peso", String.format(Locale.US, "%.2f", e.getValue())));
            }
        }
        return map("lists", lists);
    }

    // ---- fans, comments, feedback, payout

    private Object getNewFansAlert(Req r) {
        Account a = account(r.caller());
        for (Follow f : store.seed.follows) {
            if (f.teacher == a.uid && f.time > a.fans_seen) {
                return map("has_new_fans", 1);
            }
        }
        return map("has_new_fans", 0);
    }

    private Object getFansList(Req r) {
        int caller = r.caller();
        Account teacher = account(r.intParam("uid"));
        List<Follow> fans = new ArrayList<>();
        for (Follow f : store.seed.follows) {
            if (f.teacher == teacher.uid) {
                fans.add(f);
            }
        }
        fans.sort(Comparator.comparingLong((Follow f) -> f.time).reversed());
        if (teacher.uid == caller && r.intParam("page") <= 1) {
            teacher.fans_seen = Store.now();
        }
        List<Object> lists = new ArrayList<>();
        for (Follow f : page(fans, r.intParam("page"), r.intParam("size"))) {
            Account s = account(f.student);
            lists.add(map("userInfo", userInfo(s), "avatar", avatar(s), "remark", remark(caller, s.uid)));
        }
        return map("lists", lists);
    }

    private Object getCommentList(Req r) {
        int caller = r.caller();
        int teacher = account(r.intParam("uid")).uid;
        List<Comment> comments = new ArrayList<>();
        for (Comment c : store.seed.comments) {
            if (c.teacher == teacher) {
                comments.add(c);
            }
        }
        comments.sort(Comparator.comparingLong((Comment c) -> c.time).reversed());
        List<Object> lists = new ArrayList<>();
        for (Comment c : page(comments, r.intParam("page"), r.intParam("size"))) {
            Account s = account(c.student);
            lists.add(map("user", map("userInfo", userInfo(s), "avatar", avatar(s), "remark", remark(caller, s.uid)),
                    "commentInfo", map("content", c.content, "create_time", c.time, "translation", "")));
        }
        return map("lists", lists);
    }

    private Object submitFeedback(Req r) {
        int caller = r.caller();
        if (r.param("content").trim().isEmpty()) {
            throw new Refused("Please write your feedback");
        }
        store.feedback.add(new String[]{String.valueOf(caller), r.param("type"), r.param("content")});
        return null;
    }

    private Object savePaypalEmail(Req r) {
        Account a = account(r.caller());
        if (r.intParam("type") != 1) {
            throw new Refused("Bad value of type");
        }
        a.paypal = email(r);
        return null;
    }

    // ---- shapes

    private Account account(int uid) {
        Account a = store.accounts.get(uid);
        if (a == null) {
            throw new Refused("No such user");
        }
        return a;
    }

    private static String email(Req r) {
        String email = r.param("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused("Please enter a valid email");
        }
        return email;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        size = size <= 0 ? 20 : size;
        int from = (Math.max(1, page) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A user as a caller sees it: every section, the teacher's only for teachers. */
    private Map<String, Object> user(Account a, int caller) {
        Map<String, Object> u = map("userInfo", userInfo(a), "avatar", avatar(a), "remark", remark(caller, a.uid));
        if (a.user_type == Store.TEACHER) {
            double[] totals = store.callTotals(a.uid);
            int fans = 0, evaluations = 0, open = 0;
            float total = 0;
            for (Follow f : store.seed.follows) {
                fans += f.teacher == a.uid ? 1 : 0;
            }
            for (Evaluation e : store.seed.evaluations) {
                if (e.teacher == a.uid) {
                    evaluations++;
                    total += e.score;
                }
            }
            for (Memo m : store.memos) {
                open += m.teacher == a.uid && m.status == 0 ? 1 : 0;
            }
            u.put("teacher", map("is_check", a.is_check, "online", a.online, "grade", a.grade, "crown", a.crown,
                    "call_time", (long) totals[0], "evaluation_times", evaluations, "evaluation_total", total,
                    "fans", fans, "evaluate", a.evaluate, "pay_prices", a.pay_prices == null ? "0.00" : a.pay_prices,
                    "not_comments_num", open, "region", a.region, "skype", a.skype, "profile", a.profile));
            u.put("credits", map("credits", (float) totals[1], "paypal_email", a.uid == caller ? a.paypal : null));
            u.put("video", map("url", a.video));
            u.put("photo", album(a, 35));
        }
        return u;
    }

    private static Map<String, Object> userInfo(Account a) {
        String name = a.user_name == null ? "" : a.user_name.trim();
        int space = name.lastIndexOf(' ');
        String shortName = space < 0 ? name : name.substring(0, space + 2) + ".";
        return map("uid", a.uid, "user_name", name, "user_name_short", shortName, "sex", a.sex, "job", a.job);
    }

    private static Map<String, Object> avatar(Account a) {
        return map("s_url", a.avatar == null ? "" : a.avatar);
    }

    private Map<String, Object> remark(int owner, int target) {
        String[] r = store.remark(owner, target);
        return map("remark_name", r[0], "description", r[1]);
    }

    /** The album: a leading entry (the avatar, which the app does not show) and then the photos. */
    private List<Object> album(Account a, int size) {
        List<Object> lists = new ArrayList<>();
        String avatar = a.avatar == null ? "" : a.avatar;
        lists.add(map("file_id", 0, "url", avatar, "s_url", avatar));
        for (Photo p : store.photos) {
            if (p.uid == a.uid && (size <= 0 || lists.size() < size)) {
                lists.add(map("file_id", p.file_id, "url", p.url, "s_url", p.url));
            }
        }
        return lists;
    }

    String fileUrl(String key) {
        return base + "/files/" + key;
    }
}
