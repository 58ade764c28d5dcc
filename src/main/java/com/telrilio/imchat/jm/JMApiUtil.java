/*
 * Sends a nickname change for the logged-in IM user to the IM server.
 */
package com.telrilio.imchat.jm;

import com.telrilio.base.utils.LogUtil;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/** Changes of the logged-in IM user's profile. */
public class JMApiUtil {

    /** Sets the IM nickname; nothing while logged out. */
    public static void updateNickname(String nickname) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            return;
        }
        // The name is set on the local UserInfo first, because updateMyInfo sends the named field
        // from the object it is given.
        me.setNickname(nickname);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, me, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                // The result is only logged; a failure does not revert the local nickname and is
                // not reported to the caller.
                LogUtil.d("JMApiUtil", "updateNickname " + responseCode + " " + responseMessage);
            }
        });
    }
}
