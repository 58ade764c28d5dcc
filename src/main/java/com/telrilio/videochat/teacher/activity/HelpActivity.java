/*
 * Help menu screen with four entries, all handled by one click method that switches on the tapped
 * view's id. Two entries open in-app screens. The other two open WebActivity with a title and an
 * address taken from the environment configuration. The tutor guide entry also records an
 * analytics event.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrilio.base.Env;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.shareStudent.helper.UmengAnalyticsUtil;
import com.telrilio.videochat.teacher.R;

public class HelpActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_help, R.string.title_activity_help);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.item_feedback, R.id.item_report_a_student, R.id.item_staff_duties
            , R.id.item_tutor_guide})
    public void onJumpActivity(View v) {
        // Shared by the two web branches, and only those branches assign it.
        Intent i;
        switch (v.getId()) {
            case R.id.item_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.item_report_a_student:
                startActivity(new Intent(this, ReportStudentActivity.class));
                break;
            case R.id.item_staff_duties:
                i = new Intent(this, WebActivity.class);
                i.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.help_staff));
                i.putExtra(WebActivity.EXTRA_URL, Env.getEnv().ABOUTUS_DUTY);
                startActivity(i);
                break;
            case R.id.item_tutor_guide:
                // Only this entry records an analytics event; the others navigate directly.
                UmengAnalyticsUtil.logEvent(this, "tutor_guide", "tutor guide", "help");
                i = new Intent(this, WebActivity.class);
                i.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.help_tutor_guide));
                i.putExtra(WebActivity.EXTRA_URL, Env.getEnv().url_teacher_tutor_guide);
                startActivity(i);
                break;
        }
    }
}
