/*
 * Checks that PushUtils.init ties push delivery to the logged-in teacher's alias. A broadcast
 * receiver registered for JPushInterface.ACTION_MESSAGE_RECEIVED collects each message text. The
 * teacher with uid 42 is saved first so that init has a user to bind to, and JPushInterface.init
 * runs before PushUtils.init. A push to another uid's alias is refused, and one to uid 42's alias
 * is delivered once the main looper runs.
 */
package com.telrilio.jpush.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.cyvabex.cloud.TestApplication;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.pojo.UserInfo;
import com.telrilio.imchat.jm.TargetUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** PushUtils binds push to the logged-in teacher: a push to that teacher reaches the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PushUtilsTest {

    @Test
    public void pushToTheLoggedInTeacherReachesTheAppsReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> messages = new ArrayList<>();
        IntentFilter filter = new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED);
        // The filter only matches broadcasts that also carry the app's package name as a category.
        filter.addCategory(app.getPackageName());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            }
        }, filter);
        User teacher = new User();
        teacher.userInfo = new UserInfo();
        teacher.userInfo.uid = 42;
        // Saved before PushUtils.init runs, because init binds to this user's uid.
        UserManager.getInstance().saveUser(teacher);
        JPushInterface.init(app);

        PushUtils.init(app);

        // The alias for uid 41 is not the one PushUtils set, so pushToAlias returns false and
        // nothing is broadcast.
        assertFalse(JPushInterface.pushToAlias(TargetUtil.getTargetId(41), "not mine", null));
        assertTrue(JPushInterface.pushToAlias(TargetUtil.getTargetId(42), "checked", "{}"));
        // The receiver only runs when the main looper is idled, so the list stays empty until this
        // point.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[checked]", messages.toString());
    }
}
