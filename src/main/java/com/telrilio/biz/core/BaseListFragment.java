/*
 * Fragment counterpart of BaseListActivity. onCreateView inflates biz_list, wires an adapter sized
 * by dataList plus a refresh listener, and returns the recycler as the fragment's view. Refresh
 * requests pass through onRefresh to the subclass's requestData. Results come back through
 * onDataLoaded or onLoadFailed, which pass dataList to the recycler.
 */
package com.telrilio.biz.core;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrilio.base.R;
import com.telrilio.biz.pull.BaseViewHolder;
import com.telrilio.biz.pull.PullRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged pull-to-refresh list fragment, as BaseListActivity: the recycler asks
 * {@link #requestData(int)} for a page and the subclass reports {@link #onDataLoaded} or
 * {@link #onLoadFailed}. Row i shows dataList.get(i).
 */
public abstract class BaseListFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener {

    protected List<T> dataList;
    protected int page = 1;
    protected PullRecycler pullRecycler;
    protected RecyclerView.Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the root view of biz_list to be a PullRecycler. attachToRoot is false
        // because the fragment framework adds the returned view to container itself.
        pullRecycler = (PullRecycler) inflater.inflate(R.layout.biz_list, container, false);
        adapter = new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return onCreateItemViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                holder.bind(position);
            }

            @Override
            public int getItemCount() {
                // A null dataList, before any page has loaded, shows zero rows.
                return dataList == null ? 0 : dataList.size();
            }
        };
        pullRecycler.setAdapter(adapter);
        pullRecycler.setOnRefreshListener(this);
        return pullRecycler;
    }

    @Override
    public void onRefresh(int action) {
        // Forwards the recycler's action unchanged, so subclasses implement requestData instead of
        // onRefresh.
        requestData(action);
    }

    /** Loads a page: action 1 = the first page (pull-down), any other = the next page. */
    public abstract void requestData(int action);

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /** action 1 replaces dataList with items, any other appends them. */
    protected void onDataLoaded(int action, List<T> items) {
        if (dataList == null) {
            // Created on the first success, so the recycler always gets a non-null list.
            dataList = new ArrayList<>();
        }
        pullRecycler.onPageLoaded(dataList, action, items);
    }

    protected void onLoadFailed() {
        // dataList may still be null here if no page has loaded.
        pullRecycler.onPageFailed(dataList);
    }
}
