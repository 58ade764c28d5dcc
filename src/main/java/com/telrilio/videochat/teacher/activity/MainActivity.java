/*
 * Runs the teacher's main screen. A three-tab bottom bar switches between home, conversations and
 * profile fragments that share one container and are shown and hidden rather than replaced.
 * initData registers for EventBus events, checks for updates, starts push and logs the user into
 * JMessage. If that login reports 801003, it registers the account first, then posts events and
 * may upload the avatar. Event handlers update the unread badge, return to the home tab, repeat
 * the JMessage login after an approval and open a popup after a call ends. currentIndex keeps the
 * bottom bar, the visible fragment and the saved state in step.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.telrilio.base.AppContext;
import com.telrilio.base.utils.BadgeUtil;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.TaskUtil;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.CallEndEvent;
import com.telrilio.biz.event.MessageNoticeEvent;
import com.telrilio.biz.event.TeacherCheckedEvent;
import com.telrilio.biz.event.TeacherCheckedPushEvent;
import com.telrilio.biz.event.TeacherCheckedResult;
import com.telrilio.biz.util.RefreshUtils;
import com.telrilio.biz.util.UpdateManager;
import com.telrilio.imchat.jm.GlideUtil;
import com.telrilio.imchat.jm.JMApiUtil;
import com.telrilio.imchat.jm.JMLoginSuccessEvent;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.imchat.util.URIUtil;
import com.telrilio.jpush.utils.PushUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.fragment.TabConversationListFragment;
import com.telrilio.videochat.teacher.fragment.TabHomeFragment;
import com.telrilio.videochat.teacher.fragment.TabMeFragment;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.lemon.MtcCli;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {
    /**
     * Assigned at the end of initData.
     */
    AppContext appContext;
    private TabHomeFragment homeFragment;
    private TabConversationListFragment conversationFragment;
    private TabMeFragment meFragment;
    /**
     * The fragment shown now. switchTab hides it before showing the next one, so it must be set
     * before the first tab change.
     */
    private Fragment      currentFragment;
    private AHBottomNavigation bottomNavigation;
    /**
     * Selected tab position, 0 to 2. It is saved under indexKey so a recreated activity shows the
     * same tab.
     */
    private int currentIndex = 0;
    private String indexKey = "key_index";
    private ArrayList<AHBottomNavigationItem> navItems
            = new ArrayList<AHBottomNavigationItem>();

    /**
     * 收到本地头像文件路径后上传为 JMessage 头像
     */

    private Handler avatarHandler = new Handler() {
        // Built on the main thread during field setup, so it runs there and receives the file path
        // from the download thread started in onJMessageLoggedIn.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 666 is the code the download thread sends, and any other code is ignored.
                case 666:
                    // A null path ends here with no upload.
                    if (msg.obj == null) {
                        return;
                    }
                    String path= (String) msg.obj;
                    File file = new File(path);
                    // The upload result is only logged. A failed upload is not tried again.
                    JMessageClient.updateUserAvatar(file, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            LogUtil.d("JMessageClient updateUserAvatar",
                                    "responseCode = " + responseCode + " ;responseMessage = " + responseMessage);
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置Activity的布局文件
     */
    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_main,
                -1, MODE_NO_TOOLBAR);
    }
    /**
     * 初始化Activity控件
     */
    @Override
    protected void initViews() {
        initBottomNavigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because that call puts back the saved fragments, which the tag
        // lookups below rely on.
        super.onCreate(savedInstanceState);
        // On recreation the fragments are fetched by the class-name tags they were added with.
        // Creating new ones here would stack duplicates in the container.
        if (savedInstanceState != null) {
            homeFragment = (TabHomeFragment) getSupportFragmentManager().findFragmentByTag(TabHomeFragment.class.getName());
            conversationFragment = (TabConversationListFragment) getSupportFragmentManager().findFragmentByTag(TabConversationListFragment.class.getName());
            meFragment = (TabMeFragment) getSupportFragmentManager().findFragmentByTag(TabMeFragment.class.getName());
            currentIndex = savedInstanceState.getInt(indexKey);
            // Restores which fragment is visible. For example, a saved 2 shows meFragment and
            // hides the other two. An index outside 0 to 2 leaves currentFragment null.
            switch (currentIndex) {
                case 0:
                    getSupportFragmentManager().beginTransaction()
                            .show(homeFragment)
                            .hide(conversationFragment)
                            .hide(meFragment)
                            .commitAllowingStateLoss();
                    currentFragment = homeFragment;
                    break;
                case 1:
                    getSupportFragmentManager().beginTransaction()
                            .hide(homeFragment)
                            .show(conversationFragment)
                            .hide(meFragment)
                            .commitAllowingStateLoss();
                    currentFragment = conversationFragment;
                    break;
                case 2:
                    getSupportFragmentManager().beginTransaction()
                            .hide(homeFragment)
                            .hide(conversationFragment)
                            .show(meFragment)
                            .commitAllowingStateLoss();
                    currentFragment = meFragment;
                    break;
            }
        } else {
            // First launch: all three fragments are added up front under class-name tags, and only
            // home is left visible.
            homeFragment = new TabHomeFragment();
            conversationFragment = new TabConversationListFragment();
            meFragment = new TabMeFragment();
            currentFragment = homeFragment;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, homeFragment, homeFragment.getClass().getName())
                    .add(R.id.fragment_container, conversationFragment, conversationFragment.getClass().getName())
                    .add(R.id.fragment_container, meFragment, meFragment.getClass().getName())
                    .hide(conversationFragment)
                    .hide(meFragment)
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected tab so onCreate can restore it.
        outState.putInt(indexKey, currentIndex);
    }

    void initBottomNavigation() {
        bottomNavigation = (AHBottomNavigation)findViewById(R.id.bottom_navigation);
        // Create items
        AHBottomNavigationItem tabHome = new AHBottomNavigationItem(R.string.tab_home,
                R.drawable.tab_home_nomal, R.color.color_tab_1);
        AHBottomNavigationItem tabMessages = new AHBottomNavigationItem(R.string.tab_messages,R.drawable.tab_message_nomal,
                R.color.color_tab_2);
        AHBottomNavigationItem tabMe = new AHBottomNavigationItem(R.string.tab_me,R.drawable.tab_me_nomal,
                R.color.color_tab_3);

        // Add items
        navItems.add(tabHome);
        navItems.add(tabMessages);
        navItems.add(tabMe);

        // Add items to bottom navigation bar
        bottomNavigation.addItems(navItems);

        bottomNavigation.setAccentColor(Color.parseColor("#24c123"));
        bottomNavigation.setInactiveColor(Color.parseColor("#747474"));
        bottomNavigation.setNotificationBackgroundColor(Color.parseColor("#F63D2B"));

        // Tapping the tab that is already selected (wasSelected true) does nothing. Any other tap
        // updates currentIndex and switches fragments, and returning true accepts the selection.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                if(!wasSelected){
                    currentIndex = position;
                    switchTab(position);
                }
                return true;
            }
        });
    }

    /**
     * Builds one transaction that hides the current fragment and shows the target.
     * commitAllowingStateLoss means a switch after onSaveInstanceState is not rejected.
     */
    public void switchTab(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(currentFragment);
        switch (position) {
            case 0:
                // A fragment that is still null here is created and added without a tag.
                if (homeFragment == null) {
                    homeFragment = new TabHomeFragment();
                    ft.add(R.id.fragment_container, homeFragment);
                }
                currentFragment = homeFragment;
                break;
            case 1:
                // Only tabs 1 and 2 call setPageName, and switching to home does not.
                setPageName("MESSAGES");
                if (conversationFragment == null) {
                    conversationFragment = new TabConversationListFragment();
                    ft.add(R.id.fragment_container, conversationFragment);
                }
                currentFragment = conversationFragment;
                break;
            case 2:
                setPageName("ME");
                if (meFragment == null) {
                    meFragment = new TabMeFragment();
                    ft.add(R.id.fragment_container, meFragment);
                }
                currentFragment = meFragment;
                break;
        }
        // For a position outside 0 to 2, currentFragment is still the fragment just hidden, and
        // showing it again leaves the screen unchanged.
        ft.show(currentFragment).commitAllowingStateLoss();
    }

    @Override
    protected void initData() {
        // Crash reports carry the uid only when a user with userInfo is present.
        if (currentUser != null && currentUser.userInfo != null) {
            CrashReport.setUserId(getApplicationContext(), currentUser.userInfo.uid + "");
        }
        // Registering before the JMessage login lets this activity receive the MessageNoticeEvent
        // that the login callback posts.
        EventBus.getDefault().register(this);
        // 自动更新
        checkUpdate();
        PushUtils.init(this);
        loginJMessage();
        appContext= (AppContext) getApplicationContext();
    }

    public void loginJMessage() {
        // The JMessage account id comes from the uid through TargetUtil. The callbacks run later
        // and read currentUser.userInfo again at that point.
        JMessageClient.login(TargetUtil.getTargetId(currentUser.userInfo.uid), "JM_PASSWORD_PLACEHOLDER", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtil.d("JMessageClient login1",
                        "responseCode = " + responseCode + " ;responseMessage = " + responseMessage);
                // Any other response code, including 0, goes straight on to onJMessageLoggedIn.
                if (responseCode == 801003) {  // 用户不存在，注册
                    JMessageClient.register(TargetUtil.getTargetId(currentUser.userInfo.uid), "JM_PASSWORD_PLACEHOLDER", new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            // If registration returns a non-zero code, nothing more happens: there
                            // is no second login and no events are posted.
                            if (responseCode == 0) {
                                JMessageClient.login(TargetUtil.getTargetId(currentUser.userInfo.uid), "JM_PASSWORD_PLACEHOLDER", new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        LogUtil.d("JMessageClient login2",
                                                "responseCode = " + responseCode + " ;responseMessage = " + responseMessage);
                                        // The second login's code is only logged, and
                                        // onJMessageLoggedIn runs whatever the result.
                                        onJMessageLoggedIn();
                                    }
                                });
                            }
                        }
                    });
                } else {
                    onJMessageLoggedIn();
                }
            }
        });
    }

    public void onJMessageLoggedIn() {
        // This activity's own onEvent turns the MessageNoticeEvent into a new unread count on the
        // messages tab.
        EventBus.getDefault().post(new JMLoginSuccessEvent());
        EventBus.getDefault().post(new MessageNoticeEvent());
        JMApiUtil.updateNickname(currentUser.userInfo.user_name);
        // The avatar is uploaded only when the JMessage login gave a profile without one and the
        // server user has a non-empty s_url.
        if (JMessageClient.getMyInfo() != null && JMessageClient.getMyInfo().getAvatar() == null
                && currentUser.avatar != null && !TextUtils.isEmpty(currentUser.avatar.s_url)) {
            // The image download runs on a worker thread. The path comes back through
            // avatarHandler, so the upload call starts on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = GlideUtil.downloadImage(MainActivity.this,currentUser.avatar.s_url);
                    Message msg = avatarHandler.obtainMessage();
                    msg.obj = path;
                    msg.what = 666;
                    avatarHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    public void onEvent(TeacherCheckedEvent event) {
        LogUtil.d("MainActivity 审核通过");
        // Only a SUCCESS result repeats the JMessage login. Any other result is just logged.
        if (event.getResult().result == TeacherCheckedResult.CheckedResult.SUCCESS) {
            loginJMessage();
        }
    }

    public void onEvent(TeacherCheckedPushEvent event) {
        LogUtil.d("MainActivity 点击教师审核通知");
        // Does nothing when home is already selected. Otherwise it sets the index, the bar
        // highlight and the visible fragment together.
        if (currentIndex != 0) {
            currentIndex = 0;
            bottomNavigation.setCurrentItem(0);
            switchTab(0);
        }
    }

    private void checkUpdate() {
        UpdateManager manager = new UpdateManager(this);
        manager.checkUpdate(1, true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further event reaches this activity.
        // URIUtil.clear also runs here.
        EventBus.getDefault().unregister(this);
        URIUtil.clear();
        super.onDestroy();
    }

    public void onEvent(MessageNoticeEvent event) {
        // The messages tab badge shows custom_msg_num plus the JMessage unread count, so 2 + 3
        // gives 5 on tab 1. The app icon badge gets the same sum, or is reset when the sum is 0 or
        // lower.
        int unreadMessages = JMessageClient.getAllUnReadMsgCount();
        bottomNavigation.setNotification(AppContext.custom_msg_num + unreadMessages, 1);

        if (AppContext.custom_msg_num + unreadMessages > 0) {
            BadgeUtil.setBadgeCount(getApplicationContext(), unreadMessages + AppContext.custom_msg_num);
        } else {
            BadgeUtil.resetBadgeCount(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JCoreInterface hears of each resume and pause, paired with the activity's own lifecycle
        // calls.
        JCoreInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCoreInterface.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart and onStop report foreground and background to LoginDelegate, so the pair marks
        // the time the screen is visible.
        LoginDelegate.enterBackground();
    }

    @Override
    public void onBackPressed() {
        // 正在通话时按下返回键，程序后台挂起
        int state = MtcCli.Mtc_CliGetState();
        // When the client state is 2, the task moves to the back instead of closing. Any other
        // state uses the default back handling, which finishes this activity.
        if (state == 2)
        {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LoginDelegate.enterForeground();
    }

    private void goToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    public void onEvent(CallEndEvent event) {
        // Refreshes data for the current uid first. It then opens PopupActivity with the call's
        // callId, courseId and studentUid, unless that popup is already in the foreground, so
        // repeated events do not stack popups.
        RefreshUtils.refresh(currentUser.userInfo.uid);
        LogUtil.d("DEV, CallEndEvent isActivityForeground = "
                + TaskUtil.getTopAppActivity(this));

        // 通话结束后弹出 PopupActivity
        if (!TaskUtil.isActivityForeground(this, PopupActivity.class.getName())) {
            Intent intent = new Intent(this, PopupActivity.class);
            intent.putExtra("callId", event.getCallInfo().callId);
            intent.putExtra("courseId", event.getCallInfo().courseId);
            intent.putExtra("studentUid", event.getCallInfo().studentUid);
            startActivity(intent);
        }
    }


}
