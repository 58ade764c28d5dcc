package com.telrilio.biz.util;

import com.telrilio.biz.pojo.User;

/** Helpers about users. */
public class UserUtils {

    /** The user's call-client account. */
    public static String getCyvabexUser(User user) {
        return "t_" + user.userInfo.uid;
    }
}
