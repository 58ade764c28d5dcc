/*
 * A FrameLayout stacks a SwipeRefreshLayout holding a RecyclerView under a full-size state
 * TextView. The pull gesture, a tap on the state text and reaching the last row all go through
 * request, which marks loading and asks the listener for a page. The owner answers with
 * onPageLoaded or onPageFailed. These end loading through onRefreshCompleted and decide from the
 * returned data whether scrolling may ask for more. The loading and canLoadMore flags are shared
 * between the scroll listener and these callbacks, and they stop duplicate requests.
 */
package com.telrilio.biz.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrilio.base.R;

import java.util.List;

/**
 * A pull-to-refresh list: pulling down asks its owner for the first page
 * ({@link #ACTION_PULL_TO_REFRESH}); scrolling to the last row asks for the next one
 * ({@link #ACTION_LOAD_MORE}) while more may exist. Over an empty list it shows the empty or the
 * error text; a tap on that text refreshes.
 */
public class PullRecycler extends FrameLayout {

    public static final int ACTION_PULL_TO_REFRESH = 1;
    public static final int ACTION_LOAD_MORE = 2;

    public interface OnRecyclerRefreshListener {
        void onRefresh(int action);
    }

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView stateText;
    private OnRecyclerRefreshListener listener;
    /**
     * True from request until onRefreshCompleted; while it is set, scrolling asks for nothing
     * more.
     */
    private boolean loading;
    /**
     * Starts false, so there is no load-more until a first page completes with items.
     */
    private boolean canLoadMore;

    public PullRecycler(Context context) {
        this(context, null);
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The scroll check below casts to LinearLayoutManager, so the layout manager must stay
        // linear.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setVisibility(GONE);
        // Added after swipeLayout so it draws on top and covers the list while visible.
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request(ACTION_PULL_TO_REFRESH);
            }
        });
        // A tap on the empty or error text retries with a full refresh.
        stateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setRefreshing();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Fires only on a downward scroll (dy > 0), when more may exist and nothing is
                // loading, and once the last row shows. Example: with 20 rows, a last visible
                // position of 19 is >= 19 and triggers one ACTION_LOAD_MORE. Setting loading stops
                // further scroll events from asking again.
                if (dy > 0 && canLoadMore && !loading
                        && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
                    request(ACTION_LOAD_MORE);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * onPageLoaded calls getAdapter(), so an adapter must be set before the first page comes back.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Shows the refresh indicator and asks the owner for the first page. */
    public void setRefreshing() {
        // A programmatic setRefreshing(true) does not fire SwipeRefreshLayout's listener, so
        // request is called directly.
        swipeLayout.setRefreshing(true);
        request(ACTION_PULL_TO_REFRESH);
    }

    private void request(int action) {
        // Set before the listener runs, so a listener that completes at once still leaves loading
        // false afterwards.
        loading = true;
        // Hides the empty or error text while a request is in flight.
        stateText.setVisibility(GONE);
        if (listener != null) {
            listener.onRefresh(action);
        }
    }

    /** Ends a request; moreMayExist lets scrolling ask for the next page. */
    public void onRefreshCompleted(boolean moreMayExist) {
        loading = false;
        // Load-more stays off until a completion passes true.
        canLoadMore = moreMayExist;
        swipeLayout.setRefreshing(false);
    }

    /**
     * Puts a loaded page into list (the adapter's data): ACTION_PULL_TO_REFRESH replaces it, any
     * other action appends. An empty page ends loading more; an empty list shows the empty text.
     */
    public <T> void onPageLoaded(List<T> list, int action, List<T> items) {
        // Refresh replaces and load-more appends. Example: a list of 20 that loads 10 more becomes
        // 30 with load-more still on. A load-more that returns an empty page keeps the 20 and
        // turns load-more off. A short, non-empty page still allows one more request.
        if (action == ACTION_PULL_TO_REFRESH) {
            list.clear();
        }
        if (items != null) {
            list.addAll(items);
        }
        // Notifies before checking emptiness, so the list view is current when the state text
        // appears.
        recyclerView.getAdapter().notifyDataSetChanged();
        // A null or empty page ends paging; any items keep it open.
        onRefreshCompleted(items != null && !items.isEmpty());
        if (list.isEmpty()) {
            showEmpty();
        } else {
            stateText.setVisibility(GONE);
        }
    }

    /** Ends a failed request; over an empty list it shows the error text. */
    public void onPageFailed(List<?> list) {
        // A null list counts as empty. After a failed load-more over existing rows, load-more
        // stays on so the next scroll retries, and the rows stay visible without the error text.
        boolean empty = list == null || list.isEmpty();
        onRefreshCompleted(!empty);
        if (empty) {
            showLoadError();
        }
    }

    public void showEmpty() {
        showState(R.string.list_empty);
    }

    public void showLoadError() {
        showState(R.string.list_load_error);
    }

    /**
     * Only sets and shows the text; request is what hides it again.
     */
    private void showState(int textResId) {
        stateText.setText(textResId);
        stateText.setVisibility(VISIBLE);
    }
}
