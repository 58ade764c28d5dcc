/*
 * Shows one student's profile to a teacher: avatar, name with a sex icon, alias and description.
 * It also links to the alias, description and report screens and to chat. The student id and
 * origin page come from the intent, both on create and in onNewIntent. loadStudent fetches the
 * userInfo, avatar and remark fields, and showUser fills the views. The screen registers on
 * EventBus in initData and unregisters in onDestroy; while registered, onEvent applies edits
 * posted by the alias and description screens, so the profile reflects them without reloading.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseLoadActivity;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.imchat.jm.TargetUtil;
import com.telrilio.shareStudent.helper.UmengAnalyticsUtil;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.StudentNoteEvent;

import de.greenrobot.event.EventBus;

public class StudentProfileActivity extends BaseLoadActivity {

    /**
     * Extra key under which the whole User is parcelled to the alias and description screens,
     * which read it back with the same constant.
     */
    public static final String STUDENT_USER_KEY = "studentUser";
    /**
     * Extra key for the student id. Readers treat -1 as absent.
     */
    public static final String SID_KEY = "sid";
    public static final String FROM_PAGE_KEY = "from_page";
    /**
     * Origin-page values. Only FROM_PAGE_CHAT changes behaviour: it reads the nickname and keeps
     * the message button visible.
     */
    public static final int FROM_PAGE_LIST = 1;
    public static final int FROM_PAGE_CHAT = 2;

    @BindView(R.id.student_avatar)
    ImageView avatarIv;
    @BindView(R.id.student_name)
    TextView nameTv;
    @BindView(R.id.alias_hint)
    TextView aliasTv;
    @BindView(R.id.description_hint)
    TextView descriptionTv;
    @BindView(R.id.message_btn)
    Button messageBtn;

    User student;
    private int sid;
    /**
     * The student as last loaded or as returned by an edit event. It is null until the first load
     * succeeds, so an editor opened before then receives null.
     */
    private User studentUser;
    private int fromPage;

    @Override
    protected void initLayout() {
        setLoadContentLayout(R.layout.activity_student_profile, R.string.title_activity_student_profile,0,MODE_BACK);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        sid = getIntent().getIntExtra(SID_KEY, -1);
        fromPage = getIntent().getIntExtra(FROM_PAGE_KEY, 0);
        // Without a student id no request is made and the views keep their initial content.
        if (sid == -1) {
            return;
        }
        loadStudent(sid);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras so a reused instance loads another student. setIntent is not called,
        // so getIntent in onResume still returns the first intent.
        sid = intent.getIntExtra(SID_KEY, -1);
        fromPage = intent.getIntExtra(FROM_PAGE_KEY, 0);
        if (sid == -1) {
            return;
        }
        loadStudent(sid);
    }

    private String userNickname;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Any origin other than chat, including the default 0, hides the
        // message button.
        if (fromPage == FROM_PAGE_CHAT) {
            userNickname = getIntent().getStringExtra("userNickname");
        }
        if (fromPage != FROM_PAGE_CHAT) {
            messageBtn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.item_alias, R.id.item_description, R.id.item_report, R.id.message_btn})
    void onJumpActivity(View view) {
        switch (view.getId()) {
            case R.id.item_alias:
                // Logs an analytics event, then hands the whole current User to the editor. The
                // editor's changes come back through onEvent.
                UmengAnalyticsUtil.logEvent(this, "alias", "alias", "profile");
                Intent aliasIntent = new Intent(this, StudentAliasActivity.class);
                aliasIntent.putExtra(StudentProfileActivity.STUDENT_USER_KEY, studentUser);
                startActivity(aliasIntent);
                break;
            case R.id.item_description:
                UmengAnalyticsUtil.logEvent(this, "description", "description", "profile");
                Intent descriptionIntent = new Intent(this, StudentDescriptionActivity.class);
                descriptionIntent.putExtra(StudentProfileActivity.STUDENT_USER_KEY, studentUser);
                startActivity(descriptionIntent);
                break;
            case R.id.item_report:
                Intent reportIntent = new Intent(this,StudentReportActivity.class);
                // The report screen gets only the numeric id, not the User.
                reportIntent.putExtra(StudentProfileActivity.SID_KEY, sid);
                startActivity(reportIntent);
                break;
            case R.id.message_btn:
                Intent intent = new Intent();
                intent.setClass(StudentProfileActivity.this, ChatPageTeacherActivity1.class);
                // The title is added only once a student has loaded. The chat target id is derived
                // from sid in every case.
                if (studentUser != null) {
                    intent.putExtra("conv_title", studentUser.userInfo.user_name);
                }
                intent.putExtra("targetId", TargetUtil.getStudentTargetId(sid));
                intent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");
                startActivity(intent);
                break;
        }
    }

    private void loadStudent(int uid) {
        ApiFactory.getInstance().getApi(UserApi.class).getUserInfo(uid, "userInfo,avatar,remark").enqueue(new ApiCallback(User.class) {
            @Override
            public void onSuccess(Object data) {
                showContent();
                // The callback was built with User.class, so data is cast to User. showContent
                // switches the load state before the views are filled.
                studentUser = (User) data;
                showUser(studentUser);
            }

            @Override
            protected void onFailure(String msg) {
                // Failure and error both switch to the load-error state and show no toast.
                showLoadError();
            }

            @Override
            protected void onError(String error) {
                showLoadError();
            }
        });
    }

    private void showUser(User user) {
        // Skips updates that arrive after the activity has finished, and skips null data.
        if (isActivityFinished() || user == null) {
            return;
        }
        UserUtils.loadAvatar(this, avatarIv, user.avatar);
        nameTv.setText(user.userInfo.user_name);
        // The alias and description replace the layout's default text only when they are
        // non-empty.
        if (user.remark != null) {
            if (!TextUtils.isEmpty(user.remark.remark_name)) {
                aliasTv.setText(user.remark.remark_name);
            }
            if (!TextUtils.isEmpty(user.remark.description)) {
                descriptionTv.setText(user.remark.description);
            }
        }
        // A sex of 1 selects the male icon. Any other value, such as 0 or 2, selects the female
        // icon and places it at the end of the name.
        nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 1 == user.userInfo.sex ? R.drawable.ic_male : R.drawable.ic_female, 0);
    }

    //别名处理
    public void onEvent(StudentNoteEvent noteEvent) {
        // Keeps studentUser in step with the edit, so reopening an editor passes the new values.
        // An empty value shows the profile_add prompt instead.
        studentUser = noteEvent.getNote().user;
        switch (noteEvent.getNote().infoType) {
            case ALIAS:
                String remarkName = noteEvent.getNote().user.remark.remark_name;
                if (TextUtils.isEmpty(remarkName)) {
                    aliasTv.setText(R.string.profile_add);
                } else {
                    aliasTv.setText(remarkName);
                }
                break;
            case DESCRIPTION:
                String description = noteEvent.getNote().user.remark.description;
                if (TextUtils.isEmpty(description)) {
                    descriptionTv.setText(R.string.profile_add);
                } else {
                    descriptionTv.setText(description);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no events are delivered to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
