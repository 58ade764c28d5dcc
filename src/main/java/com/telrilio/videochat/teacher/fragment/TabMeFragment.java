/*
 * Shows the signed-in teacher's profile summary: avatar, name, price, credits and count of
 * unfinished memos. Tapping a menu entry opens the matching screen. All data comes from the
 * inherited currentUser, which is drawn as soon as the activity is created. It is then fetched
 * again from the server, merged in, saved through UserManager and drawn again. EventBus events
 * merge partial updates into the same currentUser and redraw only the views they affect, and the
 * fragment stays registered from onCreate to onDestroy.
 */
package com.telrilio.videochat.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.widget.AvatarView;
import com.telrilio.biz.api.UserApi;
import com.telrilio.biz.core.BaseFragment;
import com.telrilio.biz.event.MemosUpdateEvent;
import com.telrilio.biz.event.RefreshUserEvent;
import com.telrilio.biz.event.SaveReviewSuccessEvent;
import com.telrilio.biz.event.UpdateUserInfoEvent;
import com.telrilio.biz.manager.UserManager;
import com.telrilio.biz.pojo.User;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.activity.ChatHistoryActivity;
import com.telrilio.videochat.teacher.activity.HelpActivity;
import com.telrilio.videochat.teacher.activity.MyCommentsActivity;
import com.telrilio.videochat.teacher.activity.MyEarningsActivity;
import com.telrilio.videochat.teacher.activity.MyMemosActivity;
import com.telrilio.videochat.teacher.activity.ProfileActivity;
import com.telrilio.videochat.teacher.activity.RankingActivity;
import com.telrilio.videochat.teacher.activity.SettingsActivity;

import de.greenrobot.event.EventBus;

public class TabMeFragment extends BaseFragment {

    /**
     * This and the five views below are filled by ButterKnife.bind in onCreateView and are
     * unusable before it.
     */
    @BindView(R.id.toolbar_title)TextView titleTv;

    @BindView(R.id.avatar_iv) AvatarView avatarIv;
    @BindView(R.id.name_tv) TextView nameTv;
    @BindView(R.id.price_tv) TextView priceTv;

    @BindView(R.id.earnings_tv)
    TextView earningsTv;
    @BindView(R.id.memos_tv)
    TextView memosTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; EventBus delivers to the onEvent methods below
        // by matching their parameter type.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_me, container, false);
        // Binding must come before the titleTv call, which needs the field to be set.
        ButterKnife.bind(this, v);
        titleTv.setText(R.string.tab_me);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The server fetch starts only when a uid is known, but updateViews runs either way so
        // cached data shows while the request is pending.
        if (null != currentUser && null != currentUser.userInfo){
            loadUserInfo(currentUser.userInfo.uid);
        }
        updateViews();
    }


    void updateViews(){
        // Returns early when the page is no longer valid or no user is cached, leaving the views
        // as they were.
        if (isPageInvalid()) return;
        if(null == currentUser) return;
        UserUtils.loadAvatar(getActivity(),avatarIv,currentUser.avatar);
        nameTv.setText(currentUser.userInfo.user_name);

        // Price is written only for a checked teacher; otherwise priceTv keeps whatever text it
        // already had.
        if (currentUser.teacher.isChecked()){
            priceTv.setText(getString(R.string.rule_price, currentUser.teacher.pay_prices));
        }

        UserUtils.showCredits(getActivity(), earningsTv, currentUser.credits.credits);
        memosTv.setText(getString(R.string.str_memos_uncompleted,currentUser.teacher.not_comments_num));
    }

    /**
     * After merging the event's user into currentUser, this refreshes price, credits and memo
     * count but not the avatar or name.
     */
    public void onEvent(RefreshUserEvent e){
        UserUtils.mergeUser(currentUser, e.getUser());
        if (currentUser.teacher.isChecked()) {
            priceTv.setText(getString(R.string.rule_price, currentUser.teacher.pay_prices));
        }
        UserUtils.showCredits(getActivity(), earningsTv, currentUser.credits.credits);
        memosTv.setText(getString(R.string.str_memos_uncompleted, currentUser.teacher.not_comments_num));
    }

    public void onEvent(MemosUpdateEvent e){
        UserUtils.mergeUser(currentUser,e.getUser());
        memosTv.setText(getString(R.string.str_memos_uncompleted, currentUser.teacher.not_comments_num));
    }

    /**
     * Every update is merged first, and then only the view named by the type is redrawn. Other
     * types change currentUser without touching any view. CREDITS reads the merged currentUser,
     * while AVATAR and USERNAME read the event's user directly.
     */
    public void onEvent(UpdateUserInfoEvent e){
        UserUtils.mergeUser(currentUser, e.getInfo().newUser);
        switch (e.getInfo().type){
            case AVATAR:
                UserUtils.loadAvatar(getActivity(),avatarIv,e.getInfo().newUser.avatar);
                break;
            case USERNAME:
                nameTv.setText(e.getInfo().newUser.userInfo.user_name);
                break;
            case CREDITS:
                UserUtils.showCredits(getActivity(), earningsTv, currentUser.credits.credits);
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One handler serves all eight menu ids; each case starts one activity, and only my_memos adds
     * an extra.
     */
    @OnClick({R.id.chat_history,R.id.my_memos,R.id.my_reviews,R.id.help,R.id.my_profile,R.id.settings,R.id.earnings_ranking,R.id.my_earnings})
    void onClick(View v){
        Intent intent;
        switch (v.getId()){
            case R.id.my_profile:
                startActivity(new Intent(getActivity(),ProfileActivity.class));
                break;
            case R.id.my_earnings:
                startActivity(new Intent(getActivity(), MyEarningsActivity.class));
                break;
            case R.id.earnings_ranking:
                startActivity(new Intent(getActivity(), RankingActivity.class));
                break;
            case R.id.my_memos:
                intent = new Intent(getActivity(), MyMemosActivity.class);
                // Hands the unfinished memo count to MyMemosActivity under "uncompleted"; without a
                // cached user it opens with none.
                if (currentUser != null) {
                    intent.putExtra("uncompleted",currentUser.teacher.not_comments_num);
                }
                startActivity(intent);
                break;
            case R.id.my_reviews:
                startActivity(new Intent(getActivity(), MyCommentsActivity.class));
                break;
            case R.id.chat_history:
                startActivity(new Intent(getActivity(), ChatHistoryActivity.class));
                break;
            case R.id.help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.settings:
                startActivity(new Intent(getActivity(),SettingsActivity.class));
                break;
        }
    }

    private void loadUserInfo(int uid) {
        // The second argument lists the parts of the user record requested, comma separated; the
        // callback is built with User.class, which matches the cast in onSuccess.
        ApiFactory.getInstance().getApi(UserApi.class).getUserInfo(uid, "userInfo,teacher,token,avatar,credits,video,photo").enqueue(new ApiCallback(User.class) {
            @Override
            public void onSuccess(Object data) {
                updateUser((User) data);
            }

            public void updateUser(User user){
                // Merges into currentUser, persists that same object, and then redraws from it.
                UserUtils.mergeUser(currentUser, user);
                UserManager.getInstance().saveUser(currentUser);
                updateViews();
            }

            @Override
            public void onFailure(String message) {
                // Both failure paths still redraw, so the cached user stays on screen after a
                // failed request; onFailure shows a fixed network message, while onError shows the
                // message it is given.
                showToast(R.string.err_network);
                updateViews();
            }

            @Override
            public void onError(String message) {
                showToast(message);
                updateViews();
            }

            @Override
            public boolean isActivityAlive() {
                return !isPageInvalid();
            }
        });
    }


    /**
     * Reloads the full user from the server instead of merging from the event, under the same uid
     * guard as onActivityCreated.
     */
    public void onEvent(SaveReviewSuccessEvent e){
        if (null != currentUser && null != currentUser.userInfo)
            loadUserInfo(currentUser.userInfo.uid);
    }

}
