/*
 * Simulates a process restart by dropping the UserManager singleton with forgetInstance. It then
 * checks that the token and the saved user are read back from persistent storage. getUser hands
 * out a fresh copy on every call, so changing a returned User never changes the stored one. Saving
 * an empty token or a null user clears what was stored.
 */
package com.telrilio.biz.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telrilio.base.AppContext;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.pojo.Teacher;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.pojo.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The token and the current user are found again by a new process (Splash routes on them). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class RestartTest {

    @After
    public void forget() {
        // Drops the singleton after each test so the next test loads its state again.
        UserManager.forgetInstance();
    }

    @Test
    public void tokenSurvivesARestartAndCanBeCleared() {
        assertFalse(TokenUtil.hasToken());
        assertNull(TokenUtil.getToken());
        TokenUtil.saveToken("tk-9");
        // Only the singleton is dropped; the token is still found, so it comes from storage and
        // not from memory.
        UserManager.forgetInstance();
        assertTrue(TokenUtil.hasToken());
        assertEquals("tk-9", TokenUtil.getToken());
        // An empty token counts as none, which is how the token is cleared.
        TokenUtil.saveToken("");
        assertFalse(TokenUtil.hasToken());
    }

    @Test
    public void userSurvivesARestart() {
        assertNull(UserManager.getInstance().getUser());
        User user = new User();
        user.userInfo = new UserInfo();
        user.userInfo.uid = 7;
        user.teacher = new Teacher();
        user.teacher.online = 1;
        UserManager.getInstance().saveUser(user);
        // getUser does not return the saved object itself.
        assertNotSame(user, UserManager.getInstance().getUser());

        UserManager.forgetInstance();

        User restored = UserManager.getInstance().getUser();
        assertNotSame(user, restored);
        assertEquals(7, restored.userInfo.uid);
        assertEquals(1, restored.teacher.online);
        // Each call returns its own copy, so callers can't change each other's User.
        assertNotSame("each caller its own copy", restored, UserManager.getInstance().getUser());

        // Saving null removes the stored user, so a later restart finds none.
        UserManager.getInstance().saveUser(null);
        UserManager.forgetInstance();
        assertNull(UserManager.getInstance().getUser());
    }
}
