/*
 * Wraps a RecyclerView, optionally with an EmptyView for loading, empty and error states, and
 * loads data page by page through a LoadMoreListener. getFirstPage resets to page 1 and requests
 * data, and the inner scroll listener requests the next page when the user scrolls down to the
 * last item. The caller reports back through onDataLoaded or onLoadFailed, which read currentPage
 * to choose between replacing and appending, so each report must match the page last requested.
 * The adapter must be a BaseRecyclerAdapter.
 */
package com.dorlaria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrilio.base.R;
import com.telrilio.base.utils.ToastUtil;
import com.dorlaria.LoadMoreListener;
import com.dorlaria.OnClickEmptyListener;
import com.dorlaria.OnItemClickListener;
import com.dorlaria.OnRetryListener;
import com.dorlaria.adapter.BaseRecyclerAdapter;

import java.util.List;

public class LoadMoreRecycler extends FrameLayout {

    private RecyclerView recyclerView;
    private EmptyView emptyView;

    private OnScrollListener scrollListener;

    /**
     * One-based number of the page most recently requested, raised before each next-page request
     * and lowered again when a later page fails.
     */
    private int currentPage = 1;//默认加载第一页
    private boolean canLoadMore;

    private LoadMoreListener loadMoreListener;

    public LoadMoreRecycler(Context context) {
        this(context, null);
    }

    public LoadMoreRecycler(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecycler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecycler);
        // needLoading defaults to true and selects the layout that contains an EmptyView; the
        // other layout leaves emptyView null, and every later use checks for that.
        if (typedArray.getBoolean(R.styleable.LoadMoreRecycler_needLoading, true)) {
            LayoutInflater.from(context).inflate(R.layout.loadmore_recycler_with_empty, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.loadmore_recycler, this);
        }
        typedArray.recycle();
        // The RecyclerView is found by a tag taken from a string resource, so both inflated
        // layouts must set that tag.
        recyclerView = ((RecyclerView) findViewWithTag(context.getString(R.string.tag_recyclerView)));
        emptyView = ((EmptyView) findViewById(R.id.emptyView));
        if (null != emptyView) {
            // Both the retry button and the empty-state action reload from page 1.
            emptyView.setOnRetryListener(new OnRetryListener() {
                @Override
                public void onRetry() {
                    getFirstPage();
                }
            });
            emptyView.setOnClickEmptyListener(new OnClickEmptyListener() {
                @Override
                public void onClickEmpty() {
                    getFirstPage();
                }
            });

        }
        // Load-more is on by default, which registers the scroll listener right away.
        setCanLoadMore(true);
    }

    /**
     * 设置RecyclerView是否可以加载下一页
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore) {
            // The listener is created at most once and is dropped when disabled, so repeated calls
            // do not stack listeners.
            if (scrollListener == null) {
                scrollListener = new OnScrollListener();
                recyclerView.addOnScrollListener(scrollListener);
            }
        } else if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            scrollListener = null;
        }
    }

    /**
     * Item点击事件
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // This only takes effect on an adapter already set on the RecyclerView, and the callback
        // receives this wrapper as the parent instead of the inner RecyclerView.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter != null && adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position) {
                    if (listener != null) {
                        listener.onItemClick(LoadMoreRecycler.this, view, position);
                    }
                }
            });
        }
    }

    /**
     * RecyclerView加载更多
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 获取第一页
     */
    public void getFirstPage() {
        currentPage = 1;
        if (null != emptyView) {
            // Once EmptyView.showContent has run, this call no longer shows the loader, because
            // that view's active flag stays off.
            emptyView.showLoading();
        }
        if (null != loadMoreListener) {
            loadMoreListener.onLoadMore(currentPage);
        }
    }

    /**
     * 获取RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * 数据加载完毕
     * @param list 所有item数据
     * @param emptyTip 空数据提示
     */
    public void onDataLoaded(List list, String emptyTip){
        // The cast requires a BaseRecyclerAdapter, which the scroll listener also enforces by
        // throwing.
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        if (currentPage == 1) {
            //第一页
            adapter.setItems(list);
            adapter.refresh();
            if (list != null && !list.isEmpty()) {
                if(emptyView != null) {
                    emptyView.showContent();
                }
                recyclerView.scrollToPosition(0);
            } else {
                // For an empty first page, a non-empty tip is only shown as a toast and leaves the
                // views as they are; without a tip, the empty layout is shown.
                if (TextUtils.isEmpty(emptyTip)) {
                    if(emptyView != null) {
                        emptyView.showEmptyState();
                    }
                }else {
                    ToastUtil.show(getContext(), emptyTip);
                }
            }

        } else {
            //非第一页
            if (list != null && !list.isEmpty()) {
                // A non-empty later page is appended and the footer hidden, while an empty one
                // marks the end with showNoMore.
                adapter.addItems(list);
                adapter.hideFooter();
                adapter.refresh();
            } else {
                adapter.showNoMore();
            }
        }
    }

    /**
     * 加载成功
     */
    public void onDataLoaded(List list){
        onDataLoaded(list, null);
    }


    /**
     * 加载失败
     */
    public void onLoadFailed(){
        BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
        // A failed first page hides the loader by showing the content view.
        if (currentPage == 1) {
            if (null != emptyView) {
                emptyView.showContent();
            }
        } else {
            adapter.showLoadError();
            // Lowering the page lets the adapter's retry, which increments first, ask for the same
            // page again: page 3 fails, currentPage becomes 2, and retry requests 3.
            currentPage--;
        }
    }

    private class OnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && adapter instanceof BaseRecyclerAdapter) {
                BaseRecyclerAdapter baseAdapter = (BaseRecyclerAdapter) adapter;
                // The adapter's retry callback is registered from inside onScrolled, so it is only
                // set once a scroll callback has fired.
                baseAdapter.setRetryListener(new OnRetryListener() {
                    @Override
                    public void onRetry() {
                        if (loadMoreListener != null) {
                            currentPage++;
                            loadMoreListener.onLoadMore(currentPage);
                        }
                    }
                });
                //向下滑动时检查是否已到底部
                if (baseAdapter.getLoadState() == BaseRecyclerAdapter.TYPE_FOOTER && dy > 0) {
                    // This cast requires a LinearLayoutManager or a subclass of it such as
                    // GridLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    //判断是否可以加载更多
                    if (canLoadMore) {
                        // Fires when the last fully visible position is the final one: with 20
                        // items, position 19 gives 20 >= 20.
                        if ((lastPosition + 1) >= layoutManager.getItemCount()) {
                            if (null != loadMoreListener) {
                                // The footer is switched to loading before the page number is
                                // advanced and the listener is called.
                                baseAdapter.showLoading();
                                currentPage ++;
                                loadMoreListener.onLoadMore(currentPage);
                            }
                        }
                    }
                }
            } else {
                // A missing adapter, or one of another type, fails on the first scroll callback
                // instead of being ignored.
                throw new IllegalStateException("adapter不能为空,且必须为BaseRecyclerAdapter");
            }
        }
    }



}
