/*
 * Lets a teacher edit the alias (remark name) of one student, who arrives in the intent under the
 * profile screen's student-user key. initData pre-fills the field, and the toolbar menu item calls
 * saveAlias, which sends the trimmed alias to the remark update API. On success it updates the
 * in-memory user, caches the alias in preferences under a key built from both user ids, and posts
 * an ALIAS StudentNoteEvent so the profile screen can refresh. Then the activity closes.
 */
package com.telrilio.videochat.teacher.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.PreferencesUtils;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.pojo.Remark;
import com.telrilio.biz.pojo.User;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.StudentNote;
import com.telrilio.videochat.teacher.event.StudentNoteEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class StudentAliasActivity extends BaseActivity{


    @BindView(R.id.alias)
    EditText mAliasEt;

    /**
     * The student parcelled in by the profile screen. When the extra is missing this is null and
     * initData leaves the field empty.
     */
    User studentUser;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_student_alias, R.string.title_activity_student_alias, R.menu.menu_alias, MODE_BACK);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        studentUser = getIntent().getParcelableExtra(StudentProfileActivity.STUDENT_USER_KEY);
        if (studentUser != null && studentUser.remark != null && !TextUtils.isEmpty(studentUser.remark.remark_name)) {
            if (studentUser.remark.remark_name.length() > 30) {
                // Show at most 30 characters of an overlong alias
                String shortAlias = studentUser.remark.remark_name.substring(0, 30);
                mAliasEt.setText(shortAlias);
                // The cursor is placed after the last character so typing appends. For example, a
                // stored 35-character alias shows characters 0–29 with the cursor at 30.
                mAliasEt.setSelection(shortAlias.length());
            } else {
                mAliasEt.setText(studentUser.remark.remark_name);
                mAliasEt.setSelection(studentUser.remark.remark_name.length());
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_alias:
                saveAlias();
                break;
        }
        // Returns true for every menu item, so the click counts as handled even for ids other than
        // the alias item.
        return true;
    }

    private void saveAlias() {
        final String alias = mAliasEt.getText().toString().trim();
        // Blank or whitespace-only input is ignored silently: no request is sent, no loading
        // indicator appears and the screen stays open.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        showLoading();
        Map<String, String> param = new HashMap<>(1);
        param.put("remark_name", alias);
        // The map carries only remark_name, and the uid taken from the parcelled student selects
        // whose remark is updated.
        ApiFactory.getInstance().getApi(UserApi.class).updateRemark(studentUser.userInfo.uid, param).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                // A student with no remark yet gets a fresh Remark, so the alias can be stored
                // before the event carries the user to listeners.
                if (studentUser.remark == null) {
                    studentUser.remark = new Remark();
                }
                studentUser.remark.remark_name = alias;
                // The key joins the teacher uid, "teacher_myalias" and the student uid. For
                // example, uids 12 and 34 give "12teacher_myalias34", so each teacher–student pair
                // has its own cached alias.
                PreferencesUtils.putString(StudentAliasActivity.this, currentUser.userInfo.uid + "teacher_myalias" + studentUser.userInfo.uid, alias);
                // 发送修改同学备注加事件
                StudentNote studentNote = new StudentNote();
                studentNote.user = studentUser;
                studentNote.infoType = StudentNote.InfoType.ALIAS;
                StudentNoteEvent noteEvent = new StudentNoteEvent(studentNote);
                EventBus.getDefault().post(noteEvent);
                // The screen closes only on success. On failure or error it stays open with a
                // toast, so the teacher can tap save again.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
                // onFailure ignores msg and shows a generic error string, while onError shows the
                // text it receives.
                showToast(R.string.err_common);
            }

            @Override
            public void onError(String error) {
                hideLoading();
                showToast(error);
            }
        });
    }
}
