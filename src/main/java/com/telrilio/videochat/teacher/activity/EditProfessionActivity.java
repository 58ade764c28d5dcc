/*
 * Lets a teacher edit the job title kept in userInfo.job. The current value is shown trimmed and
 * cut to 30 characters, and the save menu item sends the trimmed text to the user API as job. On
 * success the reply is merged into currentUser, saved through UserManager and posted on EventBus
 * with the JOB type, and then the screen closes. On failure the loading indicator is hidden and a
 * message is shown.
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

public class EditProfessionActivity extends BaseActivity {

    @BindView(R.id.profession) EditText professionEdit;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_edit_profession, R.string.title_profile_profession, R.menu.menu_editprofession, MODE_BACK);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        loadProfession();
    }

    private void loadProfession() {
        // The box is filled only when the user, its userInfo and a non-empty job all exist.
        if (currentUser != null && currentUser.userInfo != null && !TextUtils.isEmpty(currentUser.userInfo.job)) {
            String profession;
            // Example: a job of 40 characters after trimming shows only its first 30; a
            // 12-character job is shown whole.
            if (currentUser.userInfo.job.trim().length() > 30) {
                profession = currentUser.userInfo.job.trim().substring(0, 30);
            } else {
                profession = currentUser.userInfo.job.trim();
            }
            professionEdit.setText(profession);
            // Moves the cursor to the end of the loaded text.
            professionEdit.setSelection(profession.length());
        }
    }

    /**
     * Returns true for every item, matched or not.
     */
    @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_editprofession:
                saveProfession();
                break;
        }

        return true;
    }

    private void saveProfession() {
        // A value made only of spaces trims to empty, which shows a prompt, focuses the box and
        // sends nothing.
        String profession = professionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(profession)) {
            showToast(R.string.err_none_profession);
            professionEdit.requestFocus();
        } else {
            showLoading();
            final Map<String, String> params = new HashMap<>(2);
            // The uid picks the user whose job is replaced by the trimmed text.
            params.put("uid", String.valueOf(currentUser.userInfo.uid));
            params.put("job", profession);
            ApiFactory.getInstance().getApi(UserApi.class).updateUserInfo(params, "userInfo").enqueue(new ApiCallback(
                    User.class) {

                @Override public void onSuccess(Object o) {
                    handleUpdated((User) o);
                }

                // onFailure shows a generic message and ignores errMsg; onError shows errMsg
                // itself.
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
                    // The reply is merged before saving and posting, so the stored user and the
                    // event both hold the new job.
                    UserUtils.mergeUser(currentUser, user);
                    UserManager.getInstance().saveUser(currentUser);
                    UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                    updateUserInfo.newUser = currentUser;
                    updateUserInfo.type = UpdateUserInfo.InfoType.JOB;
                    UpdateUserInfoEvent event = new UpdateUserInfoEvent(updateUserInfo);
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
        }
    }

}
