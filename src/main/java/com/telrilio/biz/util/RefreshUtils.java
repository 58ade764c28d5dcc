/*
 * Asks UserApi again for a user's info, teacher and credits parts. On success it merges the reply
 * into the stored user, saves that user, and posts two events carrying the fetched record. A null
 * reply, a failure and an error all end without any event.
 */
package com.telrilio.biz.util;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.event.MemosUpdateEvent;
import com.telrilio.biz.event.RefreshUserEvent;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;

import de.greenrobot.event.EventBus;

/** Refreshes the own user after a call or a memo changed its figures. */
public class RefreshUtils {

    /**
     * Refetches user uid (info, teacher figures, credits), merges it into the stored user and
     * posts RefreshUserEvent and MemosUpdateEvent with the fetched record. Failures are dropped.
     */
    public static void refresh(int uid) {
        // Requests only three parts, so the reply carries no avatar, photo, video or token.
        ApiFactory.getInstance().getApi(UserApi.class).getUserInfo(uid, "userInfo,teacher,credits")
                .enqueue(new ApiCallback<User>(User.class) {
                    @Override
                    public void onSuccess(User user) {
                        // A null body ends the refresh without saving and without any event.
                        if (user == null) {
                            return;
                        }
                        // With no stored user nothing is merged or saved, but the two events are
                        // still posted.
                        User current = UserManager.getInstance().getUser();
                        if (current != null) {
                            // Merges into the stored object itself and then saves that same
                            // object, so its other parts stay in place.
                            UserUtils.mergeUser(current, user);
                            UserManager.getInstance().saveUser(current);
                        }
                        // Both events carry the fetched, partial record, not the merged stored
                        // user.
                        EventBus.getDefault().post(new RefreshUserEvent(user));
                        EventBus.getDefault().post(new MemosUpdateEvent(user));
                    }

                    // Failures and errors are dropped; listeners simply hear nothing.
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onError(String msg) {
                    }
                });
    }
}
