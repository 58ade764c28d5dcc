/*
 * Shows the teacher's fans in a paged, pull-to-refresh list built on BaseListActivity. onRefresh
 * asks AttentionApi for 20 fans per page, advancing currentPage with each request and stepping it
 * back when a request fails. Each page is handed to onLoadSuccess with the action that asked for
 * it, and a FansAlertReadEvent is posted when the first page arrives. Rows show the remark name
 * when one is set and the user name otherwise, and tapping a row opens StudentProfileActivity. An
 * ALIAS note event triggers a fresh load, and the EventBus registration made in initData is undone
 * in onDestroy.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.widget.AvatarView;
import com.telrilio.biz.api.AttentionApi;
import com.telrilio.biz.core.BaseListActivity;
import com.telrilio.biz.pojo.Fans;
import com.telrilio.biz.pojo.FansList;
import com.telrilio.biz.pull.BaseViewHolder;
import com.telrilio.biz.pull.PullRecycler;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.event.FansAlertReadEvent;
import com.telrilio.videochat.teacher.event.StudentNoteEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FansListActivity extends BaseListActivity<Fans> {

    /**
     * The titleRes passed in is not used; the fans title is always shown.
     */
    @Override protected void initTitle(int titleRes) {
        super.initTitle(R.string.title_activity_my_fans);
    }

    @Override protected void initData() {
        super.initData();
        // Registration is needed for onEvent to receive StudentNoteEvent and is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        recycler.setRefreshing();
    }

    @Override public void onRefresh(final int action) {
        // dataList may still be null on the first load, so it is created before any page is added.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // A pull-down refresh starts again from the first page
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            currentPage = 1;
        }
        // currentPage++ sends the current page and then moves on, e.g. a pull-down sends page 1
        // with size 20 and leaves currentPage at 2 for the next load.
        ApiFactory.getInstance().getApi(AttentionApi.class).getFansList(currentUser.userInfo.uid, 20, currentPage++).enqueue(new ApiCallback(
                FansList.class) {

            @Override public void onSuccess(Object o) {
                handleList((FansList) o);
            }

            // A failed page is asked for again by the next load.
            @Override public void onFailure(String errMsg) {
                currentPage--;
                onLoadFailed();
            }

            @Override public void onError(String errMsg) {
                currentPage--;
                onLoadFailed();
            }

            public void handleList(FansList fansList) {
                onLoadSuccess(action, fansList.lists);
                // currentPage is 2 only right after page 1 has loaded, so the alert event is
                // posted for a load from the first page and not for later pages.
                if (currentPage == 2) {
                    EventBus.getDefault().post(new FansAlertReadEvent());
                }
            }
        });
    }

    @Override protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_list, parent, false);
        return new FansViewHolder(view);
    }

    class FansViewHolder extends BaseViewHolder {

        @BindView(R.id.item_avatar) AvatarView avatarView;
        @BindView(R.id.item_name) TextView name;

        public FansViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override public void bind(int position) {
            // A null entry leaves the row's views unchanged.
            Fans fans = dataList.get(position);
            if (fans != null) {
                UserUtils.loadAvatar(getApplicationContext(), avatarView, fans.avatar);
                // The remark name is used when a remark exists and its remark_name is not empty;
                // otherwise the row falls back to userInfo.user_name.
                name.setText(fans.remark == null || TextUtils.isEmpty(fans.remark.remark_name) ? fans.userInfo.user_name : fans.remark.remark_name);
            }
        }

        @Override public void onItemClick(View root, int position) {
            Fans fans = dataList.get(position);
            Intent intent = new Intent(FansListActivity.this, StudentProfileActivity.class);
            // The profile screen gets the fan's uid, FROM_PAGE_CHAT as the source page, and the
            // same name choice the row shows, as userNickname.
            intent.putExtra(StudentProfileActivity.SID_KEY, fans.userInfo.uid);
            intent.putExtra(StudentProfileActivity.FROM_PAGE_KEY, StudentProfileActivity.FROM_PAGE_CHAT);
            intent.putExtra("userNickname", fans.remark!=null && !TextUtils.isEmpty(fans.remark.remark_name) ? fans
                    .remark.remark_name:fans.userInfo.user_name);

            startActivity(intent);

        }
    }

    public void onEvent(StudentNoteEvent event){
        // Only ALIAS notes reload the list so that a changed remark name appears; other note types
        // are ignored.
        switch (event.getNote().infoType) {
            case ALIAS:

                recycler.setRefreshing();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from holding on to the closed activity.
        EventBus.getDefault().unregister(this);
    }
}
