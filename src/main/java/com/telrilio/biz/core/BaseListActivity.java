/*
 * Builds a list screen on the biz_list layout. initLayout installs the frame, finds the
 * PullRecycler and attaches an adapter whose item count is the size of dataList and whose holders
 * come from the subclass's createViewHolder. The recycler calls onRefresh with an action, and the
 * subclass loads that page. onLoadSuccess and onLoadFailed then hand dataList to the recycler
 * together with the outcome.
 */
package com.telrilio.biz.core;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telrilio.base.R;
import com.telrilio.biz.pull.BaseViewHolder;
import com.telrilio.biz.pull.PullRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged pull-to-refresh list screen. The recycler asks {@link #onRefresh(int)} for a page
 * (PullRecycler.ACTION_PULL_TO_REFRESH = 1 for the first page, another action for the next); the
 * subclass loads it and reports {@link #onLoadSuccess} or {@link #onLoadFailed}. Row i shows
 * dataList.get(i).
 */
public abstract class BaseListActivity<T> extends BaseActivity implements PullRecycler.OnRecyclerRefreshListener {

    /**
     * Null until the first successful load; the adapter counts null as zero rows.
     */
    protected List<T> dataList;
    protected int currentPage = 1;
    protected PullRecycler recycler;
    protected RecyclerView.Adapter adapter;

    @Override
    protected void initLayout() {
        // Uses the (int, int) overload, which gives MODE_BACK, no menu and no title.
        setContentLayout(R.layout.biz_list, -1);
        // The -1 sets nothing here. mToolbar already exists at this point, so an override of
        // initTitle can set a title.
        initTitle(-1);
        recycler = (PullRecycler) findViewById(R.id.biz_pull_recycler);
        // Holders receive only the row position; the item itself is never passed to bind.
        adapter = new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return BaseListActivity.this.createViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                return dataList == null ? 0 : dataList.size();
            }
        };
        recycler.setAdapter(adapter);
        // Registered last, after the adapter, so a refresh request can only arrive once rows can
        // be shown.
        recycler.setOnRefreshListener(this);
    }

    /** Sets the toolbar title; subclasses pass their own (-1: none). */
    protected void initTitle(int titleResId) {
        if (titleResId != -1) {
            mToolbar.setTitle(titleResId);
        }
    }

    /** Loads a page: action 1 = the first page (pull-down), any other = the next page. */
    @Override
    public abstract void onRefresh(int action);

    protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    /** action 1 replaces dataList with items, any other appends them. */
    protected void onLoadSuccess(int action, List<T> items) {
        if (dataList == null) {
            // Created on the first success, so the recycler always receives a non-null list.
            dataList = new ArrayList<>();
        }
        recycler.onPageLoaded(dataList, action, items);
    }

    protected void onLoadFailed() {
        // Passes dataList as it is, which is null if no page has loaded yet.
        recycler.onPageFailed(dataList);
    }
}
