/*
 * Lets a teacher change their display name, which is built from a first-name box and a last-name
 * box joined by one space. Nothing is preloaded. The save menu item checks the joined text and
 * sends it to the user API as user_name. A successful reply is merged into currentUser, saved, and
 * posted on EventBus with the USERNAME type, and then the screen closes.
 */
package com.telrilio.videochat.teacher.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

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
import com.telrilio.imchat.util.ToastUtil;
import com.telrilio.videochat.teacher.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EditNameActivity extends BaseActivity {

    @BindView(R.id.firstname_edittext) TextView firstname_et;
    @BindView(R.id.lastname_edittext) EditText lastname_et;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_edit_name, R.string.title_profile_name, R.menu.menu_editname, MODE_BACK);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    /**
     * Nothing is loaded here, so both boxes start as the layout defines them.
     */
    @Override
    protected void initData() {
    }

    /**
     * Returns true for every item, whether or not it matched the save id.
     */
    @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_editname:
                saveName();
                break;
        }

        return true;
    }

    private void saveName() {

        // Each part is trimmed before joining, so "Ann " and " Lee" give "Ann Lee"; with both
        // boxes empty the result is a single space.
        String userNickName = firstname_et.getText().toString().trim() + " " + lastname_et
                .getText().toString().trim();

        // Trimming again turns that lone space into an empty string, so a save with both boxes
        // empty does nothing and shows no message.
        if(!TextUtils.isEmpty(userNickName.trim())) {
            // The 30-character limit counts the joining space, e.g. two 15-character parts give 31
            // characters and are refused with a toast.
            if(userNickName.length()>30){
              ToastUtil.showToast(this, "limit 30 characters");
            }else {
                showLoading();
                final Map<String, String> params = new HashMap<>(2);
                    params.put("uid", String.valueOf(currentUser.userInfo.uid));
                    params.put("user_name", userNickName);

                    // Only user_name is sent with the uid; every callback path hides the loading
                    // indicator.
                    ApiFactory.getInstance().getApi(UserApi.class).updateUserInfo(params, "userInfo").enqueue(new ApiCallback(
                            User.class) {

                        @Override public void onSuccess(Object o) {
                            handleUpdated((User) o);
                        }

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
                            // Merging before saving and posting means listeners see the new name
                            // in currentUser.
                            UserUtils.mergeUser(currentUser, user);
                            UserManager.getInstance().saveUser(currentUser);
                            UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                            updateUserInfo.newUser = currentUser;
                            updateUserInfo.type = UpdateUserInfo.InfoType.USERNAME;
                            UpdateUserInfoEvent event = new UpdateUserInfoEvent(updateUserInfo);
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    });
            }
        }
    }


}
