/*
 * Lets a teacher submit a free-text report about a student whose id arrives under SID_KEY. A
 * counter shows how many of 400 characters remain. The menu item calls submitReport, which sends
 * the reporter's uid, the student id, the fixed title "title" and the trimmed text to reportUser.
 * Success shows a toast and closes; failure shows a network error and error shows the text it
 * receives.
 */
package com.telrilio.videochat.teacher.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.CommonApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.videochat.teacher.R;

public class StudentReportActivity extends BaseActivity {

    @BindView(R.id.count)
    TextView mCountTv;
    @BindView(R.id.report)
    EditText mReportEt;

    private int studentId;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_report_student, R.string.title_activity_student_report, R.menu.menu_report, MODE_BACK);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // This is -1 when the extra is absent, and it is sent in the request as it is.
        studentId = getIntent().getIntExtra(StudentProfileActivity.SID_KEY, -1);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_report:
                submitReport();
                break;
        }
        return true;
    }

    @OnTextChanged(R.id.report)
    void onTextSizeCount(CharSequence text) {
        // Remaining characters out of 400. For example, 150 typed characters show "250".
        mCountTv.setText(400 - text.length() + "");
    }

    private void submitReport() {
        String report = mReportEt.getText().toString().trim();
        // Blank or whitespace-only text sends nothing and keeps the screen open.
        if (TextUtils.isEmpty(report)) {
            return;
        }
        showLoading();
        // The reporter is the user held by UserManager, not BaseActivity's currentUser.
        User user = UserManager.getInstance().getUser();
        ApiFactory.getInstance().getApi(CommonApi.class).reportUser(user.userInfo.uid, studentId, "title", report).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                showToast(R.string.str_operate_success);
                // Closes only after the report is accepted, so on failure the text stays for
                // another try.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                showToast(R.string.err_network);
            }

            @Override
            public void onError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }
}
