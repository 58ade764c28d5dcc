/*
 * Lets a teacher edit the Skype name kept in the teacher section. The saved value is shown trimmed
 * and cut to 30 characters, and the save menu item sends the trimmed text to the user API as
 * skype. A successful reply is merged into currentUser, saved and posted on EventBus with the
 * SKYPE type, and then the activity finishes.
 */
package com.telrilio.videochat.teacher.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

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

public class EditSkypeActivity extends BaseActivity {

    @BindView(R.id.skype) EditText skypeEt;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_edit_skype, R.string.title_profile_skype, R.menu.menu_editskype, MODE_BACK);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        loadSkype();
    }

    private void loadSkype() {
        // The box is filled only when this condition holds: currentUser and its userInfo exist and
        // teacher.skype is not empty.
        if (currentUser != null && currentUser.userInfo != null && !TextUtils.isEmpty(currentUser.teacher.skype)) {
            String skype;
            // Example: a 35-character name after trimming shows its first 30 characters; shorter
            // names are shown whole.
            if (currentUser.teacher.skype.trim().length() > 30) {
                skype = currentUser.teacher.skype.trim().substring(0, 30);
            } else {
                skype = currentUser.teacher.skype.trim();
            }
            skypeEt.setText(skype);
            // Puts the cursor after the last character.
            skypeEt.setSelection(skype.length());
        }
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_editskype:
                saveSkype();
                break;
        }

        return true;
    }

    private void saveSkype() {
        // A name made only of spaces trims to empty, so the user gets a prompt, the box takes
        // focus and no request is sent.
        String skype = skypeEt.getText().toString().trim();
        if (TextUtils.isEmpty(skype)) {
            showToast(R.string.err_none_skype);
            skypeEt.requestFocus();
        } else {
            showLoading();
            final Map<String, String> params = new HashMap<>(2);
            // The uid comes from userInfo, while the value being replaced belongs to the teacher
            // section.
            params.put("uid", String.valueOf(currentUser.userInfo.uid));
            params.put("skype", skype);
            ApiFactory.getInstance().getApi(UserApi.class).updateUserInfo(params, "teacher").enqueue(new ApiCallback(
                    User.class) {

                @Override public void onSuccess(Object o) {
                    handleUpdated((User) o);
                }

                // onFailure shows a generic message, while onError shows the text it receives.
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
                    // The merge happens before saving and posting, so both carry the new Skype
                    // name.
                    UserUtils.mergeUser(currentUser, user);
                    UserManager.getInstance().saveUser(currentUser);
                    UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                    updateUserInfo.newUser = currentUser;
                    updateUserInfo.type = UpdateUserInfo.InfoType.SKYPE;
                    UpdateUserInfoEvent event = new UpdateUserInfoEvent(updateUserInfo);
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        }
    }

}
