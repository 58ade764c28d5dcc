/*
 * Lets the user enter a PayPal email, either adding a new one or changing the current one,
 * depending on the intent's type extra. initLayout reads the type to choose the title. initData
 * prefills the field from the email extra. onSubmit checks the input, then submitEmail sends it to
 * the account API. On success the new address is posted on EventBus as a PayPalEmailEvent and the
 * screen closes.
 */
package com.telrilio.videochat.teacher.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.StringUtils;
import com.telrilio.biz.api.AccountApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.PayPalEmailEvent;

import de.greenrobot.event.EventBus;

/**
 * Describe: PayPal添加/修改
 */

public class AddPaypalActivity extends BaseActivity {

    /**
     * Intent extra keys: callers pass TYPE_ADD or TYPE_UPDATE under EXTRA_TYPE and may pass the
     * current address under EXTRA_EMAIL.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_EMAIL = "email";
    public static final int TYPE_ADD = 1;   // 添加PayPal账号
    public static final int TYPE_UPDATE = 2;   // 更新PayPal账号
    @BindView(R.id.email)
    EditText usernameEdit;

    private int mType = TYPE_ADD;

    @Override
    protected void initLayout() {
        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ADD);
        // A missing type extra falls back to TYPE_ADD; any other value gets the update title, with
        // the same layout either way.
        if(mType == TYPE_ADD) {
            setContentLayout(R.layout.activity_add_paypal, R.string.title_add_paypal);
        } else {
            setContentLayout(R.layout.activity_add_paypal, R.string.title_update_paypal);
        }
    }

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        String email = getIntent().getStringExtra(EXTRA_EMAIL);
        if(email != null && !email.equals("")) {
            usernameEdit.setText(email);
            // Puts the cursor after the prefilled text; the extra is read again here, so its
            // length equals that of email.
            usernameEdit.setSelection(getIntent().getStringExtra(EXTRA_EMAIL).length());
        }
    }

    @OnClick(R.id.submit)
    void onSubmit(View view) {
        // Trimmed so that input made only of spaces counts as empty and fails the first check.
        String email = usernameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(email)) {
            showToast(R.string.add_palpal_email_empty_notice);
            usernameEdit.requestFocus();
            return;
        }
        if(!StringUtils.isEmail(email)) {
            showToast(R.string.add_palpal_email_error_notice);
            usernameEdit.requestFocus();
            return;
        }

        submitEmail(email);
    }

    /**
     * 提交邮箱
     * @param email
     */
    protected void submitEmail(String email) {
        // The loading indicator stays up until one of the three callbacks runs, and each of them
        // hides it.
        showLoading();
        ApiFactory.getInstance().getApi(AccountApi.class).savePaypalEmail(1, email).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                showToast(R.string.success_common);
                // Posted before finish, so the event carries the address that was just saved; a
                // failure posts nothing and keeps the screen open.
                EventBus.getDefault().post(new PayPalEmailEvent(email));
                finish();
            }

            @Override
            public void onFailure(String s) {
                hideLoading();
                // onFailure shows a generic network error, while onError shows the message passed
                // back by the API.
                showToast(R.string.err_network);
            }

            @Override
            public void onError(String s) {
                hideLoading();
                showToast(s);
            }
        });
    }

}
