/*
 * Pages through the teacher's orders from OrderApi into a LoadMoreRecycler, PAGE_SIZE at a time,
 * asking for the user, orderInfo and remark sections. The recycler drives paging: initData asks
 * for the first page, each later page number arrives through the load-more listener, and loadPage
 * reports data or failure back so the recycler can advance or retry. Rows show the student's
 * avatar, display name, call length and start time. Item taps are wired only when a caller wants a
 * pick.
 */
package com.telrilio.videochat.teacher.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlaria.LoadMoreListener;
import com.dorlaria.OnItemClickListener;
import com.dorlaria.adapter.BaseRecyclerAdapter;
import com.dorlaria.adapter.BaseViewHolder;
import com.dorlaria.widget.LoadMoreRecycler;
import com.telrilio.base.api.ApiCallback;
import com.telrilio.base.api.ApiFactory;
import com.telrilio.base.utils.TimeUtils;
import com.telrilio.biz.api.OrderApi;
import com.telrilio.biz.core.BaseActivity;
import com.telrilio.biz.pojo.Order;
import com.telrilio.biz.pojo.OrderList;
import com.telrilio.biz.util.UserUtils;
import com.telrilio.videochat.teacher.R;

/**
 * The teacher's past calls, newest first. Opened with "fromReport", a tap hands the call back as
 * "order" with the student's "nickname" (the teacher's alias for them, else their name).
 */
public class ChatHistoryActivity extends BaseActivity {

    /**
     * Sent as the request's page size.
     */
    private static final int PAGE_SIZE = 20;

    private LoadMoreRecycler recycler;
    private OrdersAdapter adapter;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_chat_history, R.string.title_activity_chat_history);
    }

    @Override
    protected void initViews() {
        recycler = (LoadMoreRecycler) findViewById(R.id.chat_history_list);
        recycler.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrdersAdapter();
        recycler.getRecyclerView().setAdapter(adapter);
        // Page numbers come from the recycler; this activity keeps no page counter.
        recycler.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadPage(page);
            }
        });
        // Without the extra, rows are display-only and tapping does nothing.
        if (getIntent().getBooleanExtra("fromReport", false)) {
            recycler.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position) {
                    Order order = adapter.getItem(position);
                    Intent data = new Intent();
                    // putExtra accepts the order only because Order is Serializable or Parcelable.
                    data.putExtra("order", order);
                    // The same name the row shows, so the caller need not rebuild it.
                    data.putExtra("nickname", nickname(order));
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        recycler.getFirstPage();
    }

    private void loadPage(int page) {
        // The third argument names the sections the server should fill; user, orderInfo and remark
        // are exactly what nickname and the row binding read.
        ApiFactory.getInstance().getApi(OrderApi.class).getOrderList(page, PAGE_SIZE, "user,orderInfo,remark")
                .enqueue(new ApiCallback<OrderList>(OrderList.class) {
                    @Override
                    public void onSuccess(OrderList result) {
                        // A null reply is passed on as null lists rather than skipped, so the
                        // recycler always hears back after a request.
                        recycler.onDataLoaded(result == null ? null : result.lists);
                    }

                    @Override
                    protected void onError(String msg) {
                        // onError shows the server's message and onFailure a generic network text;
                        // both report the failed load so the recycler leaves its loading state.
                        showToast(msg);
                        recycler.onLoadFailed();
                    }

                    @Override
                    protected void onFailure(String msg) {
                        showToast(R.string.err_network);
                        recycler.onLoadFailed();
                    }

                    @Override
                    protected boolean isActivityAlive() {
                        // Tells ApiCallback whether the activity is still live; it turns false
                        // once the activity is finishing.
                        return !isActivityFinished();
                    }
                });
    }

    /**
     * Shared by the picker and the row binding so both use one rule: a remark name of "Kid" wins
     * over user name "Lee"; with an empty remark name, "Lee" is shown; with no user or userInfo
     * section, "".
     */
    private static String nickname(Order order) {
        if (order.user == null) {
            return "";
        }
        if (order.user.remark != null && order.user.remark.remark_name != null
                && !order.user.remark.remark_name.isEmpty()) {
            return order.user.remark.remark_name;
        }
        return order.user.userInfo == null ? "" : order.user.userInfo.user_name;
    }

    private class OrdersAdapter extends BaseRecyclerAdapter<Order, BaseViewHolder> {

        OrdersAdapter() {
            super(ChatHistoryActivity.this);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(R.layout.item_chat_history, parent);
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder holder, int position) {
            Order order = getItem(position);
            View row = holder.itemView;
            // A missing user passes a null avatar, which shows the default avatar.
            UserUtils.loadAvatar(getContext(), (ImageView) row.findViewById(R.id.item_avatar),
                    order.user == null ? null : order.user.avatar);
            ((TextView) row.findViewById(R.id.item_name)).setText(nickname(order));
            // Call length in seconds from the order's two timestamps: create_time 1000 and
            // end_time 1600 give 600; without orderInfo it is 0.
            long seconds = order.orderInfo == null ? 0 : order.orderInfo.end_time - order.orderInfo.create_time;
            ((TextView) row.findViewById(R.id.item_take_time)).setText(
                    TimeUtils.formatCallTime2Minute(getContext(), seconds, false));
            ((TextView) row.findViewById(R.id.item_time)).setText(order.orderInfo == null ? ""
                    : TimeUtils.formatRecordTime1day(getContext(), order.orderInfo.create_time));
        }
    }
}
