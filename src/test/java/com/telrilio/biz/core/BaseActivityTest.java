/*
 * Builds a BaseActivity subclass under Robolectric and records each init hook as it runs. This
 * checks their order, that currentUser is already filled from UserManager when the first hook
 * runs, and that the content layout is inflated before initViews. It also checks the Toolbar setup
 * chosen by the "mode" extra. The stored user is cleared after each test.
 */
package com.telrilio.biz.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrilio.base.AppContext;
import com.telrilio.base.R;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.pojo.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The init hooks run in order, after currentUser is read; the layout sits under the Toolbar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class BaseActivityTest {

    public static class HookActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it applies before any layout is inflated.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initLayout() {
            // Reading currentUser here would throw if BaseActivity filled it only after the hooks;
            // the recorded uid proves the order.
            calls.add("initLayout user=" + currentUser.userInfo.uid);
            // The display mode comes from the intent, with MODE_BACK as the default when the extra
            // is absent.
            setContentLayout(R.layout.layout_simple_empty, R.string.app_name, getIntent().getIntExtra("mode", MODE_BACK));
        }

        @Override
        protected void bindViews() {
            calls.add("bindViews");
        }

        @Override
        protected void initViews() {
            // Records whether a view from the inflated layout can be found, showing
            // setContentLayout ran before initViews.
            calls.add("initViews found=" + (findViewById(R.id.empty_text) != null));
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }
    }

    @After
    public void logOut() {
        // Clears the saved user so later tests start logged out.
        UserManager.getInstance().saveUser(null);
    }

    @Test
    public void hooksRunInOrderWithTheUserAlreadySet() {
        User user = new User();
        user.userInfo = new UserInfo();
        user.userInfo.uid = 42;
        // The user must be saved before the activity is built, because currentUser is read during
        // setup.
        UserManager.getInstance().saveUser(user);

        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();

        assertEquals("[initLayout user=42, bindViews, initViews found=true, initData]", activity.calls.toString());
        assertEquals(42, activity.currentUser.userInfo.uid);
        // The title is the app_name string passed to setContentLayout.
        assertEquals("Telrilio Teacher", activity.mToolbar.getTitle());
        assertNotNull("mode 0 has the back arrow", activity.mToolbar.getNavigationIcon());

        // A second activity built with MODE_NO_TOOLBAR shows the mode extra hides the Toolbar.
        Intent intent = new Intent().putExtra("mode", BaseActivity.MODE_NO_TOOLBAR);
        HookActivity splash = Robolectric.buildActivity(HookActivity.class, intent).setup().get();
        assertEquals(View.GONE, splash.mToolbar.getVisibility());
    }
}
