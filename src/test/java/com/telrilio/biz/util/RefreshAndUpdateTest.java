/*
 * Runs RefreshUtils and UpdateManager against a LocalServer. That server answers paths from its
 * replies map and logs each request in requests. The test object registers itself on the default
 * EventBus and collects the User carried by RefreshUserEvent and by MemosUpdateEvent. Teardown
 * unregisters it and saves a null user, so the UserManager singleton starts empty for the next
 * test. The version check goes through check, which builds an activity, starts the check and waits
 * on a condition the caller supplies.
 */
package com.telrilio.biz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.telrilio.base.AppContext;
import com.telrilio.base.R;
import com.telrilio.biz.LocalServer;
import com.telrilio.biz.event.MemosUpdateEvent;
import com.telrilio.biz.event.RefreshUserEvent;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.Avatar;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.pojo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** RefreshUtils posts the refetched user; the version check's newer and not-newer branches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class RefreshAndUpdateTest {

    private LocalServer server;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // A new server for each test, stopped again in teardown.
        server = new LocalServer();
    }

    @After
    public void stop() {
        server.stop();
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().saveUser(null);
    }

    /**
     * EventBus finds both handlers by the name onEvent and the parameter type; both append to the
     * same list, so the order and identity of the two users can be compared.
     */
    public void onEvent(RefreshUserEvent e) {
        events.add(e.getUser());
    }

    public void onEvent(MemosUpdateEvent e) {
        events.add(e.getUser());
    }

    @Test
    public void refreshMergesTheFetchedUserAndPostsIt() throws Exception {
        User stored = new User();
        stored.userInfo = new UserInfo();
        stored.userInfo.uid = 5;
        // An avatar that the server reply lacks, used to show that a merge keeps sections the
        // reply does not mention.
        stored.avatar = new Avatar();
        UserManager.getInstance().saveUser(stored);
        EventBus.getDefault().register(this);
        server.replies.put("/user/getUserInfo",
                LocalServer.ok("{\"userInfo\":{\"uid\":5},\"teacher\":{\"not_comments_num\":3},\"credits\":{\"credits\":9.5}}"));

        RefreshUtils.refresh(5);
        // One event of each type is expected, so the wait ends at two entries.
        LocalServer.await(() -> events.size() == 2);

        // Each request is logged as the path, a space and the parameters; the prefix shows uid=5
        // comes first with more parameters after it.
        assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/user/getUserInfo uid=5&"));
        User fetched = (User) events.get(0);
        // Both events carry the very same User instance, not two copies.
        assertSame(fetched, events.get(1));
        assertEquals(3, fetched.teacher.not_comments_num);
        User current = UserManager.getInstance().getUser();
        assertEquals(9.5f, current.credits.credits, 0f);
        // The stored user must take the credits from the reply yet keep its own avatar, so the
        // reply is merged into it rather than replacing it.
        assertNotNull("sections the reply lacks stay", current.avatar);
    }

    private void check(int serverCode, boolean silent, BooleanSupplier done) throws Exception {
        // Cleared so requests.get(0) is this call's request when check runs several times in one
        // test.
        server.requests.clear();
        // serverCode is the version in the reply; these tests show that 1 counts as not newer and
        // 2 as newer.
        server.replies.put("/common/getVersion", LocalServer.ok("{\"code\":" + serverCode + "}"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Gives the bare activity the app theme before any dialog is built on it.
        activity.setTheme(R.style.AppTheme);
        new UpdateManager(activity).checkUpdate(1, silent);
        LocalServer.await(done);
        assertTrue(server.requests.get(0).startsWith("/common/getVersion type=1"));
    }

    @Test
    public void versionCheckOffersTheUpdateOnlyForANewerVersion() throws Exception {
        // A silent check with no newer version shows nothing, so there is no UI change to wait
        // for; the wait ends as soon as the request is logged.
        check(1, true, () -> !server.requests.isEmpty());
        // The reply may still be on its way when the request is logged; the pause and the idle let
        // any result reach the main thread before the test asserts that nothing appeared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("same version, silent: nothing", ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());

        // Not silent and not newer: a toast only, no dialog.
        check(1, false, () -> ShadowToast.getLatestToast() != null);
        assertEquals("You are using the latest version", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // A newer version opens the dialog even in silent mode.
        check(2, true, () -> ShadowDialog.getLatestDialog() != null);
        assertTrue("a newer version opens the update dialog", ShadowDialog.getLatestDialog().isShowing());
    }
}
