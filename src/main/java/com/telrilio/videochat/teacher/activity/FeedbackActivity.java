/*
 * Feedback screen with a text box, a remaining-character counter that updates on every edit, and a
 * submit button that sends the trimmed text to the feedback API. ButterKnife binds the views and
 * handlers in initViews, so the fields are null until then. A loading indicator shows during the
 * request. Success closes the screen, and both failure paths keep the text so the user can retry.
 */
package com.telrilio.videochat.teacher.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.biz.api.FeedbackApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;

/**
 * 反馈页
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.feedback)
    EditText feedbackEdit;

    @BindView(R.id.count)
    TextView mCountTv;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_feedback, R.string.title_feedback);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Counts down from a budget of 400 characters; with 15 characters typed, the counter shows
     * 385.
     */
    @OnTextChanged(R.id.feedback)
    void onTextSizeCount(final CharSequence s) {
        mCountTv.setText(400 - s.length() + "");
    }

    @OnClick(R.id.submit)
    void onSubmit() {
        String content = feedbackEdit.getText().toString().trim();
        // Whitespace-only input trims to empty and is rejected here, before any request is made.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.feedback_input_notice);
            return;
        }
        showLoading(getString(R.string.feedback_submitting));
        ApiFactory.getInstance().getApi(FeedbackApi.class).submitFeedback(content, 1).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                showToast(R.string.feedback_success);
                finish();
            }

            // onFailure shows a generic network message, while onError shows the message text the
            // callback supplies.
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
        });
    }
}
