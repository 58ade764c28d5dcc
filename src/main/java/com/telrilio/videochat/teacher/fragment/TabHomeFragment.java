/*
 * Drives the teacher app's home tab: it shows the teacher's profile header and stats, picks one of
 * several review-state layouts, and toggles whether the teacher takes calls. Data flows from
 * currentUser and from fetchUserInfo, which diffs fresh server data against currentUser before
 * merging it in. Then, for approved teachers, it brings the cyvabex session into line with the
 * stored online flag. Login and logout finish asynchronously through the LoginDelegate callbacks,
 * which call setTeacherOnline. That method reports the new state to the server only while
 * pendingOnline is set, and refreshOnlineButton ends the LOADING animation on every path. EventBus
 * events push user changes, review approval and fan alerts into the same views.
 */
package com.telrilio.videochat.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrilio.base.Env;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiCallbackAdapter;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.TimeUtils;
import com.telrilio.biz.TokenUtil;
import com.telrilio.biz.api.AttentionApi;
import com.telrilio.biz.api.CourseApi;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseFragment;
import com.telrilio.biz.event.RefreshUserEvent;
import com.telrilio.biz.event.TeacherCheckedEvent;
import com.telrilio.biz.event.UpdateUserInfoEvent;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.CourseMenu;
import com.telrilio.biz.pojo.CourseMenuList;
import com.telrilio.biz.pojo.Level;
import com.telrilio.biz.pojo.NewFansAlert;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.shareStudent.helper.UmengAnalyticsUtil;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.activity.CourseActivity;
import com.telrilio.videochat.teacher.activity.FansListActivity;
import com.telrilio.videochat.teacher.activity.InviteTutorActivity;
import com.telrilio.videochat.teacher.activity.ProfileActivity;
import com.telrilio.videochat.teacher.activity.RulesActivity;
import com.telrilio.videochat.teacher.adapter.PinnedHeaderExpandableAdapter;
import com.telrilio.videochat.teacher.event.FansAlertReadEvent;
import com.telrilio.videochat.teacher.event.LogoutEvent;
import com.telrilio.videochat.teacher.event.UserinfoCompleteEvent;
import com.telrilio.videochat.teacher.service.HeartService;
import com.telrilio.videochat.teacher.util.GlideUtil;
import com.telrilio.videochat.teacher.util.IshowUtil;
import com.telrilio.videochat.teacher.widget.PinnedHeaderExpandableListView;
import com.cyvabex.cloud.juslogin.LoginDelegate;
import com.cyvabex.cloud.lemon.MtcCli;
import com.tools.util.NetUtil;
import com.tools.widget.RedTipTextView;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabHomeFragment extends BaseFragment implements
        ExpandableListView.OnChildClickListener {

    // course menu
    private PinnedHeaderExpandableAdapter adapter;
    /**
     * Stays null until showCheckedState builds it, so the null checks in handleUserInfo skip
     * course reloads for teachers who are not approved.
     */
    private ArrayList<CourseMenu> courseMenus;

    /**
     * Its height is set to the header's measured height in onActivityCreated so the blurred avatar
     * fills the whole header.
     */
    @BindView(R.id.blur_iv) ImageView blurIv;/* header */
    @BindView(R.id.avatar_iv) CircleImageView avatarIv;  //头像
    @BindView(R.id.crown_iv) ImageView crownIv;          //皇冠
    @BindView(R.id.name_tv) TextView nameTv;             //姓名
    @BindView(R.id.header_layout) RelativeLayout headerLayout;      //整个个人信息

    @BindView(R.id.user_grade) TextView gradeTv;              //显示par的值例 v4
    @BindView(R.id.totalhours_tv) TextView totalhoursTv;      //通话时长，例3分钟
    @BindView(R.id.rating_tv) TextView ratingTv;              //评分
    @BindView(R.id.fans_tv) RedTipTextView fansTv;            //粉丝对象

    @BindView(R.id.verify_tv) TextView verifyTv;              //审核状态
    @BindView(R.id.course_layout) LinearLayout courseLayout;
    @BindView(R.id.rule_layout) RelativeLayout ruleLayout;

    @BindView(R.id.toggle_state) TextView togglestateTv;   //开启接单
    @BindView(R.id.explistview_home) PinnedHeaderExpandableListView explistview;

    private int teacherState = 0; // 0: unchecked or under review, 1: checked, 2: modify, 3: failed
    private boolean online = false;
    /**
     * Lets onResume start the loading animation only on the first resume after creation, not on
     * every return to the tab.
     */
    private boolean initialLoad = true;
    private boolean pendingOnline;  // set when the user toggles the state or logs out; cyvabex login and logout report back asynchronously

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEvent handlers keep receiving
        // events while the fragment is in the back stack without a view.
        EventBus.getDefault().register(this);
        // Set up in onCreate, before any login or logout can be triggered from onResume or a
        // click, so no cyvabex result arrives without a handler.
        registerLoginCallbacks();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_normal, container, false);
        // Binding has to happen before onActivityCreated, which reads and writes the bound views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the header from the cached user first, and fetchUserInfo later corrects it with
        // server data.
        bindUserInfo(currentUser);
        GlideUtil.loadAvatar(getActivity(), avatarIv, currentUser.avatar);      //加载头像
        // The header has no height until the first layout pass, so sizing the blur image waits for
        // this listener.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the resize and the blur load run only once, not on
                        // every later layout pass.
                        headerLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int height = headerLayout.getHeight();
                        LogUtil.d("WQF getHeight() = " + height);
                        ViewGroup.LayoutParams layoutParams = blurIv.getLayoutParams();
                        layoutParams.height = height;
                        blurIv.setLayoutParams(layoutParams);
                        GlideUtil.loadBlurImage(getActivity(), blurIv, currentUser.avatar);
                    }
                });
        // Sets teacherState before onResume runs, and onResume relies on it to decide whether to
        // show the loading animation.
        refreshTeacherStatus(currentUser);
    }

    /**
     * Reads the review flags of the given user, which may be fresh server data not yet merged into
     * currentUser, and shows exactly one state; if no flag matches, the views and teacherState
     * stay as they were.
     */
    void refreshTeacherStatus(User user) {
        // 未认证： 补充资料按钮可点击    点击跳转到资料补充界面
        if (user.teacher.isUnCheck()) {
            if (UserUtils.isProfileComplete(user)) // if user completed profile, show underreview state
                showUnderReviewState();
            else
                showCompleteProfileState();
            // 面试中： 审核中按钮，补充资料按钮不可点击
        } else if (user.teacher.isCheckInterview()) {
            showUnderReviewState();
            // 已审核： 正常显示课程区域
        } else if (user.teacher.isChecked()) {
            showCheckedState();
            // 需修改：  单按钮  需修改资料
        } else if (user.teacher.isCheckModify()) {
            showModifyState();
        } else if (user.teacher.isCheckFailed()) {
            showFailedState();
        }
    }

    /**
     * Only the complete-profile state leaves the toggle clickable before approval, and onClick
     * then opens ProfileActivity instead of going online.
     */
    void showCompleteProfileState() {
        teacherState = 0;
        verifyTv.setVisibility(View.VISIBLE);
        courseLayout.setVisibility(View.GONE);
        togglestateTv.setText(getString(R.string.home_complete_profile));
        togglestateTv.setClickable(true);
        ruleLayout.setVisibility(View.GONE);
        verifyTv.setText(getString(R.string.home_complete_text));
    }

    void showUnderReviewState() {
        teacherState = 0;
        verifyTv.setVisibility(View.VISIBLE);
        courseLayout.setVisibility(View.GONE);
        togglestateTv.setText(getString(R.string.home_under_review));
        togglestateTv.setClickable(false);
        ruleLayout.setVisibility(View.GONE);
        verifyTv.setText(getString(R.string.home_complete_text));
    }

    /**
     * Every call rebuilds the list and adapter and starts a new menu fetch, so an approval seen
     * again in handleUserInfo resets the course list.
     */
    void showCheckedState() {
        teacherState = 1;
        verifyTv.setVisibility(View.GONE);
        courseLayout.setVisibility(View.VISIBLE);
        ruleLayout.setVisibility(View.VISIBLE);

        togglestateTv.setClickable(true);
        togglestateTv.setText(R.string.home_go_online);
        GlideUtil.loadAvatar(getActivity(), avatarIv, currentUser.avatar);      //加载头像
        GlideUtil.loadBlurImage(getActivity(), blurIv, currentUser.avatar);
        initExpandableList();
        fetchCourseMenus();
    }

    void showModifyState() {
        teacherState = 2;
        verifyTv.setVisibility(View.VISIBLE);
        courseLayout.setVisibility(View.GONE);
        togglestateTv.setText(getString(R.string.home_modify_title));
        togglestateTv.setClickable(false);
        verifyTv.setText(getString(R.string.home_modify_text));
    }

    void showFailedState() {
        teacherState = 3;
        verifyTv.setVisibility(View.VISIBLE);
        courseLayout.setVisibility(View.GONE);
        togglestateTv.setText(getString(R.string.home_failed_title));
        togglestateTv.setClickable(false);
        verifyTv.setText(getString(R.string.home_failed_text));
    }

    /**
     * Fills the header and the stats row; the crown and the rating come from currentUser, the
     * other fields from the user passed in.
     */
    void bindUserInfo(User user) {
        // 徽章数值：
        if (currentUser.teacher.crown == 1) {
            crownIv.setVisibility(View.VISIBLE);
        } else {
            crownIv.setVisibility(View.GONE);
        }
        // The name is written only while the view is still empty, so later calls leave it alone
        // and only the USERNAME event replaces it.
        if (nameTv.getText().toString().length() == 0) {
            String name = user.userInfo.user_name;
            int index = user.userInfo.user_name.lastIndexOf(" "); // drop the last word of the name
            // Example: "Ann Lee Smith" becomes "Ann Lee", and a one-word name such as "Ann" has no
            // space and is kept whole.
            if (index != -1) {
                name = user.userInfo.user_name.substring(0, index);
            }
            nameTv.setText(name);
        }
        // Grade 0 shows "new"; grade 4 shows "V4".
        if (user.teacher.grade == 0) {
            gradeTv.setText("new");
        } else {
            gradeTv.setText("V" + user.teacher.grade);
        }
        totalhoursTv.setText(TimeUtils.formatCallTime2Minute(getActivity(),
                user.teacher.call_time, false));
        // Example: evaluation_total 23 over evaluation_times 5 gives 4.6; the check on zero times
        // avoids dividing by zero and shows 5.0.
        if (user.teacher.evaluation_times > 0) {
            float evaluation = currentUser.teacher.evaluation_total / (float) currentUser.teacher.evaluation_times;
            ratingTv.setText(String.format("%.1f", evaluation));
        } else {
            ratingTv.setText(String.valueOf(5.0)); // default 5 star
        }
        ratingTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_score, 0, 0, 0);
        // A count of zero or below always displays "0".
        fansTv.setText(user.teacher.fans > 0 ? "" + user.teacher.fans : "0");
    }

    public void onEvent(RefreshUserEvent event) {
        // The event data is merged into the shared currentUser object first, so bindUserInfo and
        // later diffs see the merged values.
        UserUtils.mergeUser(currentUser, event.getUser());
        bindUserInfo(currentUser);
    }

    public void onEvent(UpdateUserInfoEvent event) {
        // The merge happens before the switch, so both cases read the new avatar or name from
        // currentUser.
        UserUtils.mergeUser(currentUser, event.getInfo().newUser);
        switch (event.getInfo().type) {
            case AVATAR: // user change head icon
                // Keeps the same avatar style as refreshOnlineButton: the online variant while
                // online, the plain one otherwise.
                if (online) { // change head decorate
                    GlideUtil.loadOnlineAvatar(getActivity(), avatarIv, currentUser.avatar);
                } else {
                    GlideUtil.loadAvatar(getActivity(), avatarIv, currentUser.avatar);
                }
                GlideUtil.loadBlurImage(getActivity(), blurIv, currentUser.avatar);
                break;
            case USERNAME: // user change username
                nameTv.setText(currentUser.userInfo.user_name);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, whether or not the network is up, so the fans red tip can appear
        // after returning from another screen.
        fetchNewFansAlert();
        if (NetUtil.isNetworkAvailable(getActivity())) { // only if isOnlineOk need check userinfo and check onlineStatus
            // After the first resume the button keeps its label until a login or logout result
            // arrives, with no animation.
            if (teacherState == 1 && initialLoad) {
                startLoadingAnimation();
                initialLoad = false;
            }
            // The response drives the rest: it updates the stats, then for approved teachers
            // brings cyvabex in line with the stored online flag, which stops the animation.
            fetchUserInfo();
        } else {
            showNetworkError();
        }
    }

    void startLoadingAnimation() {
        if (!isPageInvalid()) {
            // Disabling the button blocks repeated toggles while a login or logout is in flight,
            // and stopLoadingAnimation enables it again.
            togglestateTv.setEnabled(false);
            handler.post(dotsRunnable); // on the main thread, so a stop that comes first also drops its first step
        }
    }

    /**
     * The next frame to show, always 1, 2 or 3; the runnable sends it as the message code.
     */
    int loadingStep = 1;
    /**
     * Each frame sets the label, moves to the next step and schedules the runnable again after 500
     * ms, so the dots cycle 1, 2, 3, 1 until stopLoadingAnimation clears the queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    togglestateTv.setText("LOADING.  ");
                    loadingStep = 2;
                    handler.postDelayed(dotsRunnable, 500);
                    break;
                case 2:
                    togglestateTv.setText("LOADING.. ");
                    loadingStep = 3;
                    handler.postDelayed(dotsRunnable, 500);
                    break;
                case 3:
                    togglestateTv.setText("LOADING...");
                    loadingStep = 1;
                    handler.postDelayed(dotsRunnable, 500);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reads loadingStep at run time rather than when it was posted, so a reset by
     * stopLoadingAnimation is seen at the next start.
     */
    Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(loadingStep);
        }
    };

    /**
     * Stopping does not restore the label, so callers such as refreshOnlineButton and
     * refreshTeacherStatus must write it; the frame text stays otherwise.
     */
    void stopLoadingAnimation() {
        if (!isPageInvalid()) {
            togglestateTv.setEnabled(true);
            // The null token removes both the pending runnable and any queued frame messages,
            // which cuts the 500 ms chain at any step.
            handler.removeCallbacksAndMessages(null);
            loadingStep = 1;
        }
    }

    /**
     * Asks for the userInfo and teacher parts of the current uid; the response feeds both the UI
     * diffs and the online-state sync.
     */
    private void fetchUserInfo() {
        ApiFactory.getInstance()
                .getApi(UserApi.class)
                .getUserInfo(currentUser.userInfo.uid, "userInfo,teacher")
                .enqueue(new ApiCallback(User.class) {
                    @Override
                    public void onSuccess(Object resp) {
                        handleUserInfo((User) resp);
                    }

                    public void handleUserInfo(User user) {
                        if (!isPageInvalid()) {
                            //判断下认证状态有没有发生变化
                            if (currentUser.teacher.is_check != user.teacher.is_check) {
                                // Rebuilds the layout from the fresh user before the merge, since
                                // the check compared it with the stale currentUser.
                                refreshTeacherStatus(user);
                                if (teacherState != 1) { // no longer approved: the launch's loading stops on the state's title
                                    stopLoadingAnimation();
                                }
                            }
                            //判断下课程审核状态 有没有变化
                            if (courseMenus != null && !currentUser.teacher.evaluate.equals(user.teacher.evaluate)) {
                                fetchCourseMenus();
                            }
                            // 徽章数值：
                            if (user.teacher.crown == 1) {
                                crownIv.setVisibility(View.VISIBLE);
                            } else {
                                crownIv.setVisibility(View.GONE);
                            }
                            // Each of these checks compares currentUser with the response, so they
                            // must stay above mergeUser, after which both sides would match.
                            if (currentUser.teacher.call_time != user.teacher.call_time) {
                                totalhoursTv.setText(TimeUtils.formatCallTime2Minute(getActivity(), user.teacher.call_time, false));
                            }
                            if (user.teacher.evaluation_times > 0) {
                                float evaluation = user.teacher.evaluation_total / (float) user.teacher.evaluation_times;
                                ratingTv.setText(String.format("%.1f", evaluation));
                            } else {
                                ratingTv.setText(String.valueOf(5.0)); // default 5 star
                            }
                            if (currentUser.teacher.fans != user.teacher.fans) {
                                fansTv.setText(user.teacher.fans + "");
                            }
                            if (currentUser.teacher.grade != user.teacher.grade) {
                                if (user.teacher.grade == 0) {
                                    gradeTv.setText("new");
                                } else {
                                    gradeTv.setText("V" + user.teacher.grade);
                                }
                            }
                            // After the merge, currentUser holds the server values, and the saved
                            // copy is what a later launch starts from.
                            UserUtils.mergeUser(currentUser, user);
                            UserManager.getInstance().saveUser(currentUser);

                            if (teacherState == 1) {
                                //如果已经开启了直播。将状态设置为上次退出状态
                                pendingOnline = false;
                                // pendingOnline is cleared just above, so the login or logout
                                // result only refreshes the button and does not write the flag
                                // back to the server.
                                if (currentUser.teacher.online == 1) { //在线
                                    online = true;
                                    loginCyvabex();
                                } else {
                                    online = false;
                                    logoutCyvabex();
                                }
                            }
                            // Covers an earlier menu fetch that failed or came back empty: a list
                            // that exists but has no items is requested again.
                            if (courseMenus != null && courseMenus.size() == 0) {
                                fetchCourseMenus();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // On a failed request only approved teachers need the button reset, which
                        // also stops the launch animation.
                        if (teacherState == 1) {
                            refreshOnlineButton();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (teacherState == 1) {
                            refreshOnlineButton();
                        }
                    }
                });
    }

    /**
     * ButterKnife routes clicks on these four views here by view id.
     */
    @OnClick({R.id.toggle_state, R.id.rule_layout, R.id.fans_layout, R.id.app_share})
    void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.toggle_state://开始私教接单
                // A teacher who has not been checked yet is sent to fill in the profile instead of
                // going online.
                if (currentUser.teacher.isUnCheck()) {
                    intent = new Intent(getActivity(), ProfileActivity.class);
                    startActivity(intent);
                } else {
                    if (NetUtil.isNetworkAvailable(getActivity())) {
                        startLoadingAnimation();
                        // Set before the call because the outcome arrives later in a LoginDelegate
                        // callback, and setTeacherOnline uses the flag to know the user asked for
                        // this change.
                        pendingOnline = true;
                        if (online) {
                            logoutCyvabex();
                        } else {
                            loginCyvabex();
                        }
                    } else {
                        showNetworkError();
                    }
                }

                break;
            case R.id.rule_layout:
                intent = new Intent(getActivity(), RulesActivity.class);
                startActivity(intent);
                break;
            case R.id.fans_layout:
                intent = new Intent(getActivity(), FansListActivity.class);
                startActivity(intent);
                break;
            case R.id.app_share:
                UmengAnalyticsUtil.logEvent(getActivity(), "share");
                // The invite page is opened only for a user with a positive uid; its URL is the
                // environment's invite base with the uid appended.
                if (currentUser != null && currentUser.userInfo != null && currentUser.userInfo.uid > 0) {
                    intent = new Intent(getActivity(), InviteTutorActivity.class);
                    intent.putExtra("url", Env.getEnv().ishow_invite_teacher + currentUser.userInfo.uid);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Called from the cyvabex callbacks, from loginCyvabex and on logout; without a token it
     * returns at once and leaves the button and animation as they are.
     */
    public void setTeacherOnline(final boolean isOnline) {

        String token = TokenUtil.getToken();
        if (token == null) {
            return;
        }
        //cyvaBex 在线后回调通知接单
        if (!pendingOnline) {
            // Without a user request this is a sync from fetchUserInfo, so only the button is
            // refreshed from the local online flag and nothing is sent.
            refreshOnlineButton();
            return;
        }
        Map<String, String> param = new HashMap<>(2);
        param.put("uid", Integer.toString(currentUser.userInfo.uid));
        // The server receives 1 for online and 3 for offline, and handleTeacherState stores the
        // same values in currentUser.teacher.online.
        param.put("online", Integer.toString(isOnline ? 1 : 3));
        LogUtil.d("toggleTeacherState online=" + isOnline);
        ApiFactory.getInstance().getApi(UserApi.class)
                .updateUserInfo(param, "userInfo").enqueue(new ApiCallback(User.class) {
            @Override
            public void onSuccess(Object resp) {
                handleTeacherState((User) resp);
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                refreshOnlineButton();
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                refreshOnlineButton();
            }

            // Local state changes only after the server accepts the update; on failure or error,
            // online keeps its old value and the button shows that.
            public void handleTeacherState(User user) {
                hideLoading();
                if (isOnline) {
                    currentUser.teacher.online = 1;
                    UserManager.getInstance().saveUser(currentUser);
                    online = true;
                } else {
                    currentUser.teacher.online = 3;
                    UserManager.getInstance().saveUser(currentUser);
                    online = false;
                }
                refreshOnlineButton();
            }
        });
    }

    /**
     * The single place that ends the animation and writes the final label, and it also swaps the
     * avatar for its online or plain variant.
     */
    private void refreshOnlineButton() {
        if (!isPageInvalid()) {
            stopLoadingAnimation();
            if (online) {
                togglestateTv.setText(R.string.home_go_offline);
                GlideUtil.loadOnlineAvatar(getActivity(), avatarIv, currentUser.avatar);
            } else {
                togglestateTv.setText(R.string.home_go_online);
                GlideUtil.loadAvatar(getActivity(), avatarIv, currentUser.avatar);
            }
        }
    }

    /**
     * Writes the error into the toggle label itself; it does not stop an animation already
     * running.
     */
    private void showNetworkError() {
        if (!isPageInvalid()) {
            togglestateTv.setText(R.string.err_network);
        }
    }

    /**
     * 点击用户登出   处理在线状态
     */
    public void onEvent(LogoutEvent event) {
        // Only an online teacher is reported offline; pendingOnline is forced so setTeacherOnline
        // sends the update instead of just refreshing the button.
        if (online) {
            pendingOnline = true;
            setTeacherOnline(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued animation frames so the handler does not touch the views after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each cyvabex outcome is passed to setTeacherOnline, and the heart service is started on
     * login and stopped on every logout or failure.
     */
    private void registerLoginCallbacks() {
        LoginDelegate.setLoginCallback(new LoginDelegate.LoginCallback() {
            @Override
            public void mtcLoginOk() {
                LogUtil.d("cyvabex", "logining ok");
                // Reports online only while the user has a toggle or logout pending; otherwise
                // setTeacherOnline just refreshes the button.
                setTeacherOnline(true);
                startHeartService();
            }

            @Override
            public void mtcLoginDidFail() {
                LogUtil.d("cyvabex", "logining fail");
                setTeacherOnline(false);
                stopHeartService();
            }
        });
        LoginDelegate.setLogoutCallback(new LoginDelegate.LogoutCallback() {
            @Override
            public void mtcLogoutOk() {
                LogUtil.d("cyvabex", "mtcLogoutOk ok");
                setTeacherOnline(false);
                stopHeartService();
            }
        });
        LoginDelegate.setLogoutedCallback(new LoginDelegate.LogoutedCallback() {

            @Override
            public void mtcLogouted() {
                LogUtil.d("cyvabex", "mtcLogouted ok");
                // Unlike the plain logout callback, this also calls IshowUtil.handleLogouted with
                // the activity before clearing the online state.
                IshowUtil.handleLogouted(getActivity());
                setTeacherOnline(false);
                stopHeartService();
            }
        });
    }

    /**
     * 获取 SERVER_CYVABEX
     * 获取当前用户 的 userid
     * 然后 loginCyvaBex
     */
    public void loginCyvabex() {
        // The cyvabex account name is "t_" followed by the uid, and the same string is passed as
        // the password.
        final String server = Env.getEnv().SERVER_CYVABEX;
        final String username = "t_" + currentUser.userInfo.uid;
        final String password = username;
        if (username.length() == 0 || server.length() == 0) {
            showToast("You must enter username password and server");
            return;
        }
        // When the client reports state 2 it is refreshed instead of logged in again, and the
        // result is applied here directly, since no login callback follows.
        if (MtcCli.Mtc_CliGetState() == 2) {
            MtcCli.Mtc_CliRefresh();
            if (online) {
                refreshOnlineButton();//无论直播怎样都要结束转盘
            } else {
                setTeacherOnline(true);
                startHeartService();
            }
        } else {
            // On a true return the result arrives later through mtcLoginOk or mtcLoginDidFail; a
            // false return ends the animation at once.
            if (LoginDelegate.login(username, password, server)) {
                LogUtil.d("cyvabex", "logining...");
            } else {//登录失败
                refreshOnlineButton();
            }
        }
    }

    private void logoutCyvabex() {
        // A true return means mtcLogoutOk will report later; a false return is handled here by
        // setting the local state to offline without calling the server.
        if (LoginDelegate.logout()) {
            LogUtil.d("cyvabex", "logouting...");
        } else {// 登出过了
            if (online) {
                currentUser.teacher.online = 3;
                UserManager.getInstance().saveUser(currentUser);
                online = false;
            }
            refreshOnlineButton();
            stopHeartService();
            stopLoadingAnimation();
        }
    }

    /**
     * Both heart-service helpers check for an attached activity because cyvabex callbacks can
     * arrive after the fragment is detached.
     */
    public void startHeartService() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), HeartService.class);
            getActivity().startService(intent);
        }
    }

    public void stopHeartService() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), HeartService.class);
            getActivity().stopService(intent);
        }
    }

    /**
     * Creates the list once for each call and hands the same instance to the adapter, and
     * fetchCourseMenus fills that instance.
     */
    void initExpandableList() {
        courseMenus = new ArrayList<>();
        explistview.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.item_course_header, explistview, false));
        adapter = new PinnedHeaderExpandableAdapter(courseMenus, getActivity().getApplicationContext(), explistview);
        explistview.setAdapter(adapter);
        explistview.setOnChildClickListener(this);
    }

    /**
     * The result replaces the contents of courseMenus, and both failure paths only hide the
     * loading view and show a toast.
     */
    private void fetchCourseMenus() {
        ApiFactory.getInstance()
                .getApi(CourseApi.class)
                .getCourseMenus(0, 1, 1)
                .enqueue(new ApiCallback(CourseMenuList.class) {
                    @Override
                    public void onSuccess(Object resp) {
                        handleCourseMenus((CourseMenuList) resp);
                    }

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        showToast(R.string.err_network);
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                    public void handleCourseMenus(CourseMenuList menuList) {
                        hideLoading();
                        // Clears and refills the same list object given to the adapter in
                        // initExpandableList, then notifies it, so the adapter and onChildClick
                        // see the same data.
                        courseMenus.clear();
                        for (int i = 0; i < menuList.lists.size(); i++) {
                            courseMenus.add(menuList.lists.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The group index selects a top-level menu, and the child index has a different meaning
        // depending on that menu's id.
        Intent intent = new Intent(getActivity(), CourseActivity.class);
        // menu 11 lists its levels under its first submenu
        if (courseMenus.get(groupPosition).id == 11) {

            // For menu 11 the child index picks a level inside the first submenu, and
            // CourseActivity gets that submenu's id and the level id.
            Level level = courseMenus.get(groupPosition).submenu.get(0).sublevel.get(childPosition);
            intent.putExtra("menuId", courseMenus.get(groupPosition).submenu.get(0).id);
            intent.putExtra("levelId", level.levelId);
        } else {
            // For other menus the child is a submenu, wrapped alone in a list because
            // CourseActivity takes a parcelable list of menus.
            CourseMenu courseMenu = courseMenus.get(groupPosition).submenu.get(childPosition);
            ArrayList<CourseMenu> courseMenusTemp = new ArrayList<>();
            courseMenusTemp.add(courseMenu);
            intent.putParcelableArrayListExtra("courseMenus", courseMenusTemp);
        }
        startActivity(intent);
        // Returning false does not mark the click as consumed.
        return false;
    }

    /**
     * The fetched user goes through handleUserInfo, so an approval sent by this event changes the
     * layout only once the server reports the new is_check.
     */
    public void onEvent(TeacherCheckedEvent event) {
        //刷新用户认证信息
        fetchUserInfo();
        GlideUtil.loadAvatar(getActivity(), avatarIv, currentUser.avatar);      //加载头像
        GlideUtil.loadBlurImage(getActivity(), blurIv, currentUser.avatar);
    }

    //在未认证条件下 把资料填写完之后 状态变为审核中
    public void onEvent(UserinfoCompleteEvent event) {
        // Only a teacher still marked unchecked moves to the under-review layout; other states
        // ignore the event.
        if (currentUser.teacher.isUnCheck()) {
            showUnderReviewState();
        }
    }

    /**
     * The adapter variant of the callback gives no failure handling here, so a failed check leaves
     * the red tip as it was.
     */
    private void fetchNewFansAlert() {
        ApiFactory.getInstance().getApi(AttentionApi.class).getNewFansAlert()
                .enqueue(new ApiCallbackAdapter(NewFansAlert.class) {
                    @Override
                    public void onSuccess(Object resp) {
                        handleFansAlert((NewFansAlert) resp);
                    }

                    public void handleFansAlert(NewFansAlert info) {
                        // The tip is only ever turned on here; FansAlertReadEvent is what hides it
                        // again.
                        if (info.has_new_fans == 1) {
                            if (fansTv.getTipVisibility() != RedTipTextView.RED_TIP_VISIBLE) {
                                fansTv.setTipVisibility(RedTipTextView.RED_TIP_VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Fired elsewhere once the new fans have been seen, it clears the red tip that
     * fetchNewFansAlert set.
     */
    public void onEvent(FansAlertReadEvent event) {
        if (fansTv.getTipVisibility() == RedTipTextView.RED_TIP_VISIBLE) {
            fansTv.setTipVisibility(RedTipTextView.RED_TIP_GONE);
        }
    }
}
