/*
 * Lets a teacher edit their self-introduction. The stored profile is loaded into the text box, and
 * a counter shows how many of 1200 characters are left as the user types. The save menu item sends
 * the trimmed text to the user API. On a successful reply the returned user is merged into
 * currentUser, saved through UserManager and announced on EventBus with the INTRODUCE type, and
 * then the screen closes. On failure the loading indicator is hidden and a message is shown.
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
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.event.UpdateUserInfoEvent;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.UpdateUserInfo;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EditIntroduceActivity extends BaseActivity {

    @BindView(R.id.introduce)
    EditText mIntroduceEt;
    @BindView(R.id.count)
    TextView mCountTv;

    @Override protected void initLayout() {
        setContentLayout(R.layout.activity_introduce_self, R.string.title_profile_introduce, R.menu.menu_editintroduce, MODE_BACK);
    }

    @Override protected void initViews() {
        // Fills mIntroduceEt and mCountTv and attaches the text watcher that calls onTextSizeCount
        // on every edit.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        loadIntroduce();
    }

    private void loadIntroduce() {
        // The box is filled only when a teacher profile exists; with no user, no teacher section
        // or an empty profile, the box keeps its layout contents.
        if (currentUser != null && currentUser.teacher != null && !TextUtils.isEmpty(currentUser.teacher.profile)) {
            String profile;
            // The profile is trimmed and cut to its first 1200 characters to match the counter,
            // e.g. a 1500-character profile shows characters 0 to 1199 and the counter reads 0.
            if (currentUser.teacher.profile.trim().length() > 1200) {
                profile = currentUser.teacher.profile.trim().substring(0, 1200);
            } else {
                profile = currentUser.teacher.profile.trim();
            }
            mIntroduceEt.setText(profile);
            // Places the cursor after the last character so typing continues at the end of the
            // text.
            mIntroduceEt.setSelection(profile.length());
        }
    }

    /**
     * Returns true for every menu click, including ids other than the save item, so all clicks are
     * reported as handled.
     */
    @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_editintroduce:
                saveIntroduce();
                break;
        }

        return true;
    }

    private void saveIntroduce() {
        // Spaces at both ends are removed before the empty check and before the upload, so a box
        // holding only spaces counts as empty and no request is sent.
        String intro = mIntroduceEt.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            showToast(R.string.err_none_introduce_yourself);
            mIntroduceEt.requestFocus();
        } else {
            // The loading indicator stays up until one of the callbacks below hides it.
            showLoading();
            final Map<String, String> params = new HashMap<>(2);
            params.put("uid", String.valueOf(currentUser.userInfo.uid));
            params.put("profile", intro);
            ApiFactory.getInstance().getApi(UserApi.class).updateUserInfo(params, "userInfo,teacher").enqueue(new ApiCallback(
                    User.class) {

                @Override public void onSuccess(Object o) {
                    handleUpdated((User) o);
                }

                // onFailure shows a generic message and drops errMsg, while onError shows the
                // server's text as it is.
                @Override public void onFailure(String errMsg) {
                    hideLoading();
                    showToast(R.string.err_common);
                }

                @Override public void onError(String errMsg) {
                    hideLoading();
                    showToast(errMsg);
                }

                public void handleUpdated(User user) {
                    hideLoading();
                    // The reply is merged into currentUser before saving and posting, so the
                    // stored copy and the event both carry the new profile.
                    UserUtils.mergeUser(currentUser, user);
                    UserManager.getInstance().saveUser(currentUser);
                    UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                    updateUserInfo.newUser = currentUser;
                    updateUserInfo.type = UpdateUserInfo.InfoType.INTRODUCE;
                    UpdateUserInfoEvent event = new UpdateUserInfoEvent(updateUserInfo);
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        }
    }

    // Shows how many of the 1200 allowed characters are left
    @OnTextChanged(R.id.introduce)
    void onTextSizeCount(CharSequence sequence) {
        // The int result is turned into text by joining it with an empty string, e.g. 1150 typed
        // characters show 50.
        mCountTv.setText(1200 - sequence.length() + "");
    }
}
