/*
 * Registers the push alias for the logged-in teacher, so pushes addressed to the teacher's IM user
 * name reach this device.
 */
package com.telrilio.jpush.utils;

import android.content.Context;

import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.imchat.jm.TargetUtil;

import cn.jpush.android.api.JPushInterface;

/** Binds push to the logged-in teacher: the alias is the teacher's IM user name. */
public class PushUtils {

    /**
     * Incremented for each setAlias call, so every request gets a distinct sequence number; it
     * starts at 0, so the first call sends 1.
     */
    private static int sequence;

    public static void init(Context context) {
        User user = UserManager.getInstance().getUser();
        if (user != null && user.userInfo != null) {
            // With no logged-in user nothing is sent, and the sequence is not advanced.
            JPushInterface.setAlias(context, ++sequence, TargetUtil.getTargetId(user.userInfo.uid));
        }
    }
}
