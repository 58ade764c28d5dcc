/*
 * Builds IM user names from app uids and parses them back. A process-wide environment number set
 * by setTarget decides the prefix.
 */
package com.telrilio.imchat.jm;

/**
 * The IM user names of the app's users: "teacher_&lt;uid&gt;" and "student_&lt;uid&gt;", prefixed
 * with "test&lt;target&gt;_" unless the target is 3 (the release environment, as Env.init's 3).
 */
public class TargetUtil {

    /**
     * Static and unsynchronized; names built before setTarget runs use 3 and get no prefix.
     */
    private static int target = 3;

    public static void setTarget(int target) {
        TargetUtil.target = target;
    }

    public static String getTargetId(int uid) {
        return prefix() + "teacher_" + uid;
    }

    public static String getStudentTargetId(int sid) {
        return prefix() + "student_" + sid;
    }

    /** The uid in an IM user name; -1 if it holds none. */
    public static int getUid(String userName) {
        if (userName == null) {
            return -1;
        }
        try {
            // Takes what follows the last underscore: "test2_student_42" gives 42. A name with no
            // underscore is parsed whole, and "teacher_" has nothing to parse, so it returns -1.
            return Integer.parseInt(userName.substring(userName.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String prefix() {
        // For target 2 the prefix is "test2_".
        return target == 3 ? "" : "test" + target + "_";
    }
}
