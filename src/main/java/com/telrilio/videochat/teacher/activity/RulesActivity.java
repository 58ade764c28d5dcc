/*
 * Shows a teacher's profile summary (avatar, name, price and grade) taken from the inherited
 * currentUser field. It also opens WebActivity with a title and URL for the promotion, demotion or
 * course rules page. initData reads currentUser together with its userInfo and teacher parts
 * without checks, so all of them must be set when the screen loads.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrilio.base.Env;
import com.telrilio.base.widget.AvatarView;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;

public class RulesActivity extends BaseActivity {

    @BindView(R.id.profile_image)
    AvatarView profileImage;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.user_grade)
    TextView gradeTv;
    @BindView(R.id.price_tv)
    TextView priceTv;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_rules, R.string.title_activity_rules);
    }

    @Override
    protected void bindViews() {
        // Fills the four display fields and attaches the row click listeners before initData uses
        // them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        showUser(currentUser);
    }

    /**
     * user.userInfo and user.teacher are read without null checks. The price is inserted into the
     * rule_price format string. Grade 0 is shown as "new"; any other value gets a V prefix, so
     * grade 3 shows "V3".
     */
    void showUser(User user) {
        UserUtils.loadAvatar(this, profileImage, user.avatar);

        nameTv.setText(user.userInfo.user_name);
        priceTv.setText(getString(R.string.rule_price, user.teacher.pay_prices));
        if (user.teacher.grade == 0) {
            gradeTv.setText("new");
        } else {
            gradeTv.setText("V" + user.teacher.grade);
        }
    }

    /**
     * All three rows open WebActivity and differ only in the title string and the Env URL. The
     * intent variable is declared in the first case and reused in the others, which Java allows
     * because all cases of a switch share one scope.
     */
    @OnClick({R.id.promote_tv, R.id.course_tv, R.id.demote_tv})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.promote_tv:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.rules_promote));
                intent.putExtra(WebActivity.EXTRA_URL, Env.getEnv().ABOUTUS_PROMOTION);
                startActivity(intent);
                break;
            case R.id.demote_tv:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.rules_demote));
                intent.putExtra(WebActivity.EXTRA_URL, Env.getEnv().ABOUTUS_DEMOTE);
                startActivity(intent);
                break;
            case R.id.course_tv:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_TITLE, getString(R.string.rules_course));
                intent.putExtra(WebActivity.EXTRA_URL, Env.getEnv().COURSE_REGULATIONS_T);
                startActivity(intent);
                break;
        }
    }

}
