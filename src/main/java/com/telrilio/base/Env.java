/*
 * init reads the server setting once and builds a single Env whose fields all share that base;
 * getEnv hands it out and runs init(3, true) first when none exists. With base B and a student
 * build, SERVER_HOST is B/, SERVER_CYVABEX is B/call and ABOUTUS_DUTY is
 * B/pages/student/duty.html.
 */
package com.telrilio.base;

/**
 * The environment chosen at start-up: the servers and web pages the app talks to.
 *
 * <p>Every address is derived from one setting, the system property {@code telrilio.server}
 * (a base URL such as {@code http://127.0.0.1:8080}). Its default, {@link #DEFAULT_SERVER},
 * points at this machine, where stubs/server answers.
 */
public class Env {

    public static final String SERVER_PROPERTY = "telrilio.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    /** 3 = release (BuildConfig.release_type); other values are test builds. */
    public static int RELEASE_TYPE;

    private static Env env;

    /** The HTTP API base URL, ending in '/'. */
    public String SERVER_HOST;
    /** The call-engine server. */
    public String SERVER_CYVABEX;
    /** The file upload host. */
    public String SERVER_UPLOAD;

    public String PROTOCOL_URL_TEACHER;
    public String ABOUTUS_DUTY;
    public String url_teacher_tutor_guide;
    /** An absolute http:// prefix; the uid is appended to it. */
    public String ishow_invite_teacher;
    /** The share link prefix; an encoded code is appended to it. */
    public String SHARE_URL_T;
    public String ABOUTUS_PROMOTION;
    public String ABOUTUS_DEMOTE;
    public String COURSE_REGULATIONS_T;

    private Env(String server, boolean isTeacher) {
        // Every trailing slash is stripped, so B/ and B// both give B and no derived address gets
        // a double slash.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        String pages = server + "/pages/" + (isTeacher ? "teacher" : "student") + "/";
        // The trailing '/' is kept because ApiFactory uses this value as Retrofit's base URL,
        // which must end in '/'.
        SERVER_HOST = server + "/";
        SERVER_CYVABEX = server + "/call";
        SERVER_UPLOAD = server + "/upload";
        PROTOCOL_URL_TEACHER = pages + "protocol.html";
        ABOUTUS_DUTY = pages + "duty.html";
        url_teacher_tutor_guide = pages + "tutor_guide.html";
        ishow_invite_teacher = pages + "invite.html?uid=";
        SHARE_URL_T = pages + "share.html?code=";
        ABOUTUS_PROMOTION = pages + "promotion.html";
        ABOUTUS_DEMOTE = pages + "demote.html";
        COURSE_REGULATIONS_T = pages + "course_regulations.html";
    }

    /** Pure static (it runs before Application.onCreate): sets RELEASE_TYPE and builds the Env. */
    public static void init(int releaseType, boolean isTeacher) {
        RELEASE_TYPE = releaseType;
        // The property is read only here. Changing it takes effect only after another init, which
        // ApiFactory.getInstance then notices as a new SERVER_HOST.
        env = new Env(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER), isTeacher);
    }

    /** The Env built by {@link #init}; a release teacher Env if init has not run. */
    public static Env getEnv() {
        if (env == null) {
            init(3, true);
        }
        return env;
    }
}
