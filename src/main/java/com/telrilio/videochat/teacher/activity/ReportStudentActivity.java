/*
 * Lets a teacher report a student, either from a call that has just ended or from a conversation
 * picked in the chat history, with a written reason and a count of characters left out of 400.
 * initData builds an order from the intent extras, setting its end to the current time and its
 * start takeTime seconds earlier. Picking from ChatHistoryActivity replaces that order and the
 * nickname. refreshView shows either a prompt to choose a conversation or the student's avatar,
 * name, call length and date, depending on whether an order is set. A report needs an order and
 * text that is not blank, and the screen closes when the report succeeds.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.TimeUtils;
import com.telrilio.base.widget.AvatarView;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.pojo.Order;
import com.telrilio.biz.pojo.OrderInfo;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;

public class ReportStudentActivity extends BaseActivity {
    /**
     * Request code for the chat-history pick; onActivityResult takes a result only when it carries
     * this code and RESULT_OK.
     */
    public static final int REQUEST_CHAT_HISTORY = 1;
    @BindView(R.id.item_avatar)
    AvatarView avatarView;
    @BindView(R.id.item_name)
    TextView name;
    @BindView(R.id.item_take_time)
    TextView takeTime;
    @BindView(R.id.item_time)
    TextView date;
    @BindView(R.id.choose_content)
    View chooseContent;
    @BindView(R.id.student_content)
    View studentContent;
    @BindView(R.id.count)
    TextView mCountTv;
    @BindView(R.id.education)
    EditText mEducationEt;
    /**
     * Null until a call is passed in or a conversation is picked; refreshView and the report check
     * both depend on it.
     */
    private Order order;
    private String nickname;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_report, R.string.title_activity_student_report);
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // With no extras, order stays null and the choose prompt is shown.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            User user = bundle.getParcelable("student");
            // The name shown is the teacher's alias for the student, else their own name, as the
            // chat history hands it over.
            if (user != null) {
                nickname = user.remark != null && !TextUtils.isEmpty(user.remark.remark_name) ? user.remark.remark_name
                        : user.userInfo == null ? "" : user.userInfo.user_name;
            }
            // takeTime is in seconds, the same unit as end_time, which is converted from
            // milliseconds. With a takeTime of 300, create_time falls 300 seconds before now and
            // the length shown later is 300 seconds. A missing key reads as 0. The order is built
            // even when no student was passed.
            long takeTime = bundle.getLong("takeTime");
            // Build an order spanning the call that just ended
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.end_time = System.currentTimeMillis() / 1000;
            orderInfo.create_time = orderInfo.end_time - takeTime;
            order = new Order();
            order.orderInfo = orderInfo;
            order.user = user;
        }
        refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHAT_HISTORY && RESULT_OK == resultCode) {
            // The picked order and display name arrive as the extras "order" and "nickname" and
            // replace the current ones before the view is redrawn.
            order = data.getParcelableExtra("order");
            nickname = data.getStringExtra("nickname");
            refreshView();
        }
    }

    /**
     * Switches between the choose prompt and the student card. With no user, the avatar loads from
     * an empty path and the name is blank. With no orderInfo, the length reads "unknown" and the
     * date is blank. Otherwise the length is end_time minus create_time, and the date is formatted
     * from create_time.
     */
    private void refreshView() {
        if (order == null) {
            chooseContent.setVisibility(View.VISIBLE);
            studentContent.setVisibility(View.GONE);
        } else {
            chooseContent.setVisibility(View.GONE);
            studentContent.setVisibility(View.VISIBLE);

            if (order.user != null) {
                UserUtils.loadAvatar(this, avatarView, order.user.avatar);
                name.setText(nickname);
            } else {
                UserUtils.loadAvatar(this, avatarView, "");
                name.setText("");
            }
            if (order.orderInfo != null) {
                long time = order.orderInfo.end_time - order.orderInfo.create_time;
                takeTime.setText(TimeUtils.formatCallTime2Minute(this, time, false));
                date.setText(TimeUtils.formatRecordTime1day(this, order.orderInfo.create_time));
            } else {
                takeTime.setText("unknown");
                date.setText("");
            }
        }
    }

    /**
     * Called on every edit through the binding's TextWatcher with the whole current text; for 25
     * characters the counter shows 375.
     */
    @OnTextChanged(R.id.education)
    void onTextSizeCount(CharSequence text) {
        // Remaining characters out of 400
        mCountTv.setText((400 - text.length()) + "");
    }

    @OnClick({R.id.choose_content, R.id.student_content, R.id.report})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_content:
            // Both the empty prompt and the filled card open the chat history with fromReport set
            // to true, so the teacher can pick a conversation or change it.
            case R.id.student_content:
                Intent intent = new Intent(ReportStudentActivity.this, ChatHistoryActivity.class);
                intent.putExtra("fromReport", true);
                startActivityForResult(intent, REQUEST_CHAT_HISTORY);
                break;
            case R.id.report:
                if (order == null) {
                    showToast(R.string.report_student_choose_hint);
                    break;
                }
                String content = mEducationEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.report_student_input_hint);
                    break;
                }
                // The reporter is currentUser, inherited from BaseActivity, and the reported id
                // comes from the order's user, so the order must carry a user with userInfo.
                reportStudent(currentUser.userInfo.uid, order.user.userInfo.uid, content);
                break;
        }
    }

    /**
     * Sends the report with the fixed title "title" and the entered text. Success closes the
     * screen. A network failure or a server error keeps it open with a toast, so the same text can
     * be sent again.
     */
    private void reportStudent(int reporter, int student, String content) {
        showLoading();
        ApiFactory.getInstance().getApi(CommonApi.class).reportUser(reporter, student, "title", content)
                .enqueue(new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        showToast(R.string.str_operate_success);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        hideLoading();
                        showToast(R.string.err_network);
                    }

                    @Override
                    public void onError(String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }
}
