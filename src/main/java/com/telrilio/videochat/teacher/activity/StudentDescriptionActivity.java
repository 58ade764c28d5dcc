/*
 * Lets a teacher edit the free-text description of a student received from the profile screen.
 * initData pre-fills the field, and onTextSizeCount updates a remaining-characters counter as the
 * text changes. The menu item calls saveDescription, which sends the trimmed text to the remark
 * update API; on success it updates the user's remark, posts a DESCRIPTION StudentNoteEvent for
 * the profile screen and closes. Unlike the alias screen, nothing is cached in preferences and the
 * pre-filled text is not shortened.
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
import com.telrilio.biz.pojo.Remark;
import com.telrilio.biz.pojo.User;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.StudentNote;
import com.telrilio.videochat.teacher.event.StudentNoteEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class StudentDescriptionActivity extends BaseActivity{

    @BindView(R.id.count)
    TextView mCountTv;
    @BindView(R.id.description)
    EditText mDescriptionEt;

    User studentUser;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_student_description, R.string.title_activity_student_description,
                R.menu.menu_description, MODE_BACK);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Null when the extra is missing. In that case the field stays empty.
        studentUser = getIntent().getParcelableExtra(StudentProfileActivity.STUDENT_USER_KEY);
        if (studentUser != null && studentUser.remark != null && !TextUtils.isEmpty(studentUser.remark.description)) {
            mDescriptionEt.setText(studentUser.remark.description);
            // Puts the cursor at the end of the pre-filled text so typing appends to it.
            mDescriptionEt.setSelection(studentUser.remark.description.length());
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Every menu click returns true below, including ids other than this one.
            case R.id.menu_description:
                saveDescription();
                break;
        }
        return true;
    }

    @OnTextChanged(R.id.description)
    void onTextSizeCount(CharSequence text) {
        // Shows the characters left out of 400. For example, 25 characters show "375", and text
        // longer than 400 would show a negative number. Appending "" makes a String, so the
        // CharSequence overload of setText is used instead of the one that treats an int as a
        // resource id.
        mCountTv.setText(400 - text.length() + "");
    }

    private void saveDescription() {
        final String description = mDescriptionEt.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and keeps the screen open.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        showLoading();
        Map<String, String> detailParams = new HashMap<>(1);
        detailParams.put("description", description);
        ApiFactory.getInstance().getApi(UserApi.class).updateRemark(studentUser.userInfo.uid, detailParams).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                // A student without a remark gets one here, so the description can be attached
                // before the event is posted.
                if (studentUser.remark == null) {
                    studentUser.remark = new Remark();
                }
                studentUser.remark.description = description;
                // 发送修改同学备注加事件
                StudentNote studentNote = new StudentNote();
                studentNote.user = studentUser;
                studentNote.infoType = StudentNote.InfoType.DESCRIPTION;
                StudentNoteEvent noteEvent = new StudentNoteEvent(studentNote);
                EventBus.getDefault().post(noteEvent);
                // Closes only after a successful update. Failure shows a generic error, while
                // error shows the text it receives.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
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
