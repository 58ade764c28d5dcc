/*
 * Base for paged lists of ReviewObject items. requestData fetches 20 items per page from
 * ReviewApi, filtered by the type argument, and hands them to onDataLoaded. MemosViewHolder draws
 * each row and opens MemoDetailsActivity when the row is clicked. The arguments read in onCreate
 * set the type, the count shown in the type-0 tab title, and the sort field. Subclasses supply
 * loadData, which onViewCreated calls if a visibility hint arrived earlier while lazyLoadEnabled
 * was set. The page counter is shared by requestData, its callbacks and reload.
 */
package com.telrilio.videochat.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.LogUtil;
import com.telrilio.base.utils.TimeUtils;
import com.telrilio.biz.api.ReviewApi;
import com.telrilio.biz.core.BaseListFragment;
import com.telrilio.biz.pojo.ReviewInfo;
import com.telrilio.biz.pojo.ReviewList;
import com.telrilio.biz.pojo.ReviewObject;
import com.telrilio.biz.pull.BaseViewHolder;
import com.telrilio.biz.pull.PullRecycler;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;
import com.telrilio.videochat.teacher.activity.MemoDetailsActivity;

import java.util.ArrayList;

public abstract class BaseMemosFragment  extends  BaseListFragment<ReviewObject>{

    /**
     * Stays -1 when no arguments are given; then getTabTitle returns null and the request sends -1
     * as its type.
     */
    protected int type = -1;
    private String orderField = "create_time";
    private boolean lazyLoadPending = false;

    protected boolean lazyLoadEnabled = false ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            type = bundle.getInt("type");
            uncompleteNum = bundle.getInt("uncompletenum");
            // Type 1 sorts by update_time; every other type keeps create_time.
            if (type ==1){
                orderField = "update_time";
            }
        }
    }

    /**
     * Shown inside the type-0 tab title. setUncompleteNum only stores the value, and the title
     * picks it up the next time getTabTitle runs.
     */
    private int uncompleteNum ;
    public String getTabTitle() {
        String title = null;
        if (type == 1) {
            title = getActivity().getString(R.string.tab_memos_complete);
        }else if (type == 0){
            // The count is passed as the format argument of the tab_memos_uncomplete string.
            title = getActivity().getString(R.string.tab_memos_uncomplete,uncompleteNum);
        }
        return title;
    }

    public void setUncompleteNum(int uncompleteNum) {
        this.uncompleteNum = uncompleteNum;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh indicator starts on every view creation. loadData follows only if the
        // pending flag was set beforehand.
        pullRecycler.setRefreshing();
        if(lazyLoadPending){
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.d("WQF", getClass().getSimpleName() + " isVisibleToUser = " + isVisibleToUser);
        // Once lazyLoadEnabled is true, any hint, visible or not, sets the flag. Nothing here
        // clears it, so every later onViewCreated calls loadData.
        if (lazyLoadEnabled && !lazyLoadPending  ) {
            lazyLoadPending = true;
        }
    }

    protected abstract void loadData();

    /**
     * Resets to the first page and shows the refresh indicator; it does not itself call
     * requestData.
     */
    public void reload() {
        page = 1;
        pullRecycler.setRefreshing();
    }

    @Override
    public void requestData(final int action) {
        if (dataList == null) {
            // The list is created on first use so the loaded items have somewhere to go.
            dataList  = new ArrayList<>();
        }
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
            page = 1;
        }
        // page++ increments after the value is passed, so the first call asks for page 1 and the
        // next for page 2. Each page holds 20 items. ACTION_PULL_TO_REFRESH resets to page 1 first.
        ApiFactory.getInstance().getApi(ReviewApi.class).getReviewList(1,page++,20,"reviewInfo, user.userInfo, user.remark, user.avatar, order.orderInfo, course.courseInfo",1,orderField,type).enqueue(new ApiCallback(ReviewList.class) {

            @Override
            public void onSuccess(Object data) {
                // The data is cast to ReviewList, the class this callback was created with.
                handleList((ReviewList)data);
            }

            public void handleList(ReviewList list) {
                // Passes the action that started this request along with the page's items.
                onDataLoaded(action,list.lists);
            }

            @Override
            public void onFailure(String msg) {
            	// Failures and errors end loading the same way; the page goes back, so the next
            	// load asks for the failed page again.
            	page--;
            	onLoadFailed();
            }

            @Override
            public void onError(String msg) {
                page--;
                onLoadFailed();
            }
        });
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_memos,parent,false);
        return new MemosViewHolder(view);
    }

    class MemosViewHolder extends BaseViewHolder {
        @BindView(R.id.item_avatar)
        ImageView avatarView ;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_time)
        TextView date;
        @BindView(R.id.edit)
        TextView item_edit;
        @BindView(R.id.check)
        TextView item_check;
        @BindView(R.id.click_layout)
        RelativeLayout item_click;

        public MemosViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final int position) {
            final ReviewObject review = dataList.get(position);
            // Prefers the teacher's remark name over the student's own user name
            if(review.user!=null){
                UserUtils.loadAvatar(getActivity(),avatarView,review.user.avatar);

                // TextUtils.isEmpty is true for both null and "", so either form of remark_name
                // falls back to the user's own user_name.
                name.setText(   TextUtils.isEmpty(review.user.remark.remark_name)?review.user.userInfo.user_name:review.user.remark.remark_name);
            }else{
                // Without a user, the avatar loads from an empty url and the name is blanked,
                // which clears whatever a reused row showed before.
                UserUtils.loadAvatar(getActivity(),avatarView,"");
                name.setText("");
            }
            // The time shown is the order's end_time, not a time taken from the review itself.
            date.setText(TimeUtils.formatRecordTime3day(getActivity(),review.order.orderInfo.end_time));
            item_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReviewInfo comment = review.reviewInfo;
                    Intent intent = new Intent(getActivity(),MemoDetailsActivity.class);
                    // The review's status, fid and id and the user's uid go to MemoDetailsActivity
                    // under the keys isfinish, fid, review_id and uid.
                    intent.putExtra("isfinish",comment.status);
                    intent.putExtra("fid",comment.fid);
                    intent.putExtra("review_id",comment.id);
                    intent.putExtra("uid",review.user.userInfo.uid);
                    startActivity(intent);
                }
            });

            // Status 0 shows only the edit label, and any other status shows only the check label.
            // Setting both views every time keeps reused rows correct.
            if (review.reviewInfo.status == 0){
                item_edit.setVisibility(View.VISIBLE);
                item_check.setVisibility(View.GONE);
            }else {
                item_check.setVisibility(View.VISIBLE);
                item_edit.setVisibility(View.GONE);
            }

        }
    }

}
