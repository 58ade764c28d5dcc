/*
 * Builds a popup that shows the signed-in user's avatar and a formatted bonus amount, plus an
 * income ranking list when row data is given. The constructor stores the bonus and review id, then
 * setupViews wires the buttons and fills the views that onCreatePopupView looked up. With a review
 * id, the popup offers two buttons: one opens MemoDetailsActivity with that id and the other only
 * closes. Both buttons dismiss the popup and finish the host activity. With NO_REVIEW, the comment
 * area is hidden, and tapping the outside area dismisses the popup and finishes the activity.
 */
package com.telrilio.videochat.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.activity.MemoDetailsActivity;
import com.bralavia.basepopuplib.base.BasePopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describe 评论中心
 */
public class CommentPopup extends BasePopupWindow implements View.OnClickListener {
    /**
     * Sentinel review id meaning there is nothing to review; setupViews compares against it to
     * hide the comment buttons and to choose how the outside area behaves.
     */
    public static final int NO_REVIEW = -1;

    private ListView incomeListView;
    private int reviewId;
    private float bonus;
    private User user = UserManager.getInstance().getUser();
    /**
     * Java runs field initializers only after super(context) returns, so giving any of these view
     * fields an initial value would overwrite what onCreatePopupView stored during that call.
     */
    private View rootView;
    private CircleImageView avatarView;
    private TextView bonusTv;
    private LinearLayout commentLayout;
    private View dismissLayout;

    /**
     * @describe 构造函数
     */
    public CommentPopup(Activity context, float bonus, int reviewId, ArrayList<HashMap<String, Object>> rankListData) {
        // setupViews below uses the fields assigned in onCreatePopupView, so they must already be
        // set when it runs.
        super(context);
        // 初始化数据
        this.bonus = bonus;
        this.reviewId = reviewId;
        setupViews();
        if (rankListData != null) {
            // Each map's ItemRank, ItemName and ItemIncome values fill ranking_tv, name_tv and
            // income_tv of one item_top_income row; with null data the list gets no adapter and
            // stays empty.
            SimpleAdapter listItemAdapter = new SimpleAdapter(this.context, rankListData,// 数据来源
                    R.layout.item_top_income,
                    new String[]{"ItemRank", "ItemName",
                            "ItemIncome"},
                    new int[]{R.id.ranking_tv, R.id.name_tv,
                            R.id.income_tv});
            incomeListView.setAdapter(listItemAdapter);
        }
    }

    /**
     * @describe 动画
     */
    @Override
    protected Animation initShowAnimation() {
        return getDefaultAnimation();
    }

    @Override
    protected View getClickToDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View onCreatePopupView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.popup_comments, null);
        dismissLayout = (RelativeLayout) rootView.findViewById(R.id.click_to_dismiss);
        avatarView = (CircleImageView) rootView.findViewById(R.id.comment_avatar);
        bonusTv = (TextView) rootView.findViewById(R.id.myBonus);
        incomeListView = (ListView) rootView.findViewById(R.id.income_lv);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_layout);
        return rootView;
    }

    @Override
    public View initAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    private void setupViews() {
        if (rootView != null) {
            rootView.findViewById(R.id.comment_later).setOnClickListener(this);
            rootView.findViewById(R.id.comment_now).setOnClickListener(this);
        }
        if (reviewId == NO_REVIEW) {
            commentLayout.setVisibility(View.GONE);
        }
        // While a review is pending, taps on the outside area are ignored, so the user must pick
        // one of the two buttons. Otherwise such a tap closes both the popup and its activity.
        if (reviewId != NO_REVIEW) {
            dismissLayout.setClickable(false);
        } else {
            dismissLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    context.finish();
                }
            });
        }
        UserUtils.loadAvatar(context.getApplicationContext(), avatarView, user.avatar);
        // An exact zero bonus gets a second line with the less-than-a-minute tip. For example,
        // 0.0f yields the formatted my_bonus text, a newline, then that tip, while 2.5f yields
        // only the formatted text.
        if (bonus == 0.0f) {
            bonusTv.setText(String
                            .format(context.getResources()
                                            .getString(R.string.my_bonus),
                                    bonus) + "\n" + context.getString(R.string.less_than_minute_tips));
        } else {
            bonusTv.setText(String.format(
                    context.getResources().getString(R.string.my_bonus), bonus));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_later:
                dismiss();
                context.finish();
                break;
            case R.id.comment_now:
                dismiss();
                // The review id travels under the review_id key. The host activity is finished
                // after the start call, so it is not left beneath the details screen.
                Intent intent = new Intent(context, MemoDetailsActivity.class);
                intent.putExtra("review_id", reviewId);
                context.startActivity(intent);
                context.finish();
                break;
        }
    }
}
