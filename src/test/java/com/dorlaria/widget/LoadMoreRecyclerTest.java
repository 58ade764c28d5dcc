/*
 * Tests LoadMoreRecycler, which wraps a RecyclerView with paging, a footer that shows the load
 * state, and an empty view. Setup attaches a list of 100-pixel text rows in a 480 by 800 area and
 * records each page the load-more listener asks for, counting from 1. The tests page through
 * loading, no more data and a failure with a retry tap. They also cover an empty first page and
 * its reload action, click positions under a header, and the insert and remove notices the adapter
 * sends for rows and footers.
 */
package com.dorlaria.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlaria.adapter.BaseRecyclerAdapter;
import com.dorlaria.adapter.BaseViewHolder;
import com.telrilio.base.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecyclerTest {

    /**
     * Copies of the values getLoadState returns after no more data and after a failed load.
     */
    private static final int NO_MORE = Integer.MAX_VALUE - 5;
    private static final int LOAD_FAILED = Integer.MAX_VALUE - 4;

    private LoadMoreRecycler loadMore;
    private RecyclerView list;
    private Adapter adapter;
    private final List<Integer> pages = new ArrayList<>();
    private final List<String> clicks = new ArrayList<>();

    static class Adapter extends BaseRecyclerAdapter<String, BaseViewHolder> {
        Adapter(Activity activity) {
            super(activity);
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            row.addView(new TextView(parent.getContext()));
            BaseViewHolder holder = new BaseViewHolder(row);
            // Marks the row's text view for child clicks, which the click test receives as child
            // rather than item clicks.
            holder.setItemClick(row.getChildAt(0));
            return holder;
        }

        @Override
        public void bindItemViewHolder(BaseViewHolder holder, int position) {
            ((TextView) ((ViewGroup) holder.itemView).getChildAt(0)).setText(getItem(position));
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loadMore = new LoadMoreRecycler(activity);
        list = loadMore.getRecyclerView();
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new Adapter(activity);
        list.setAdapter(adapter);
        loadMore.setLoadMoreListener(page -> pages.add(page));
        activity.setContentView(loadMore, new FrameLayout.LayoutParams(480, 800));
    }

    /**
     * Idles the main looper so posted adapter updates run, then measures and lays out at 480 by
     * 800 so the visible rows have views.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
        loadMore.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        loadMore.layout(0, 0, 480, 800);
    }

    private static List<String> rows(int from, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < from + count; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    private void scrollToBottom() {
        // Scrolling far past the end brings the last row and then the footer into view, and that
        // is what triggers the next page request.
        list.scrollBy(0, 100000);
        layout();
    }

    @Test
    public void pagesThroughLoadMoreNoMoreFailureAndRetry() {
        loadMore.getFirstPage();
        // Twenty 100-pixel rows are 2000 pixels, more than the 800-pixel height, so page 2 is not
        // requested until a scroll reaches the end.
        loadMore.onDataLoaded(rows(0, 20));
        layout();
        assertEquals(Collections.singletonList(1), pages);
        assertEquals(20, adapter.getItems().size());

        scrollToBottom();
        assertEquals(2, (int) pages.get(pages.size() - 1));
        loadMore.onDataLoaded(rows(20, 20));
        layout();
        assertEquals(40, adapter.getItems().size());

        // page 3 fails: the failed footer shows, and tapping it asks for page 3 again
        scrollToBottom();
        assertEquals(3, (int) pages.get(pages.size() - 1));
        loadMore.onLoadFailed();
        assertEquals(LOAD_FAILED, adapter.getLoadState());
        // While the failure state holds, reaching the end again requests nothing, so pages still
        // has three entries.
        scrollToBottom();
        assertEquals(3, pages.size());
        // The footer sits at the adapter's last position, after the 40 rows.
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
        footer.itemView.performClick();
        assertEquals(3, (int) pages.get(pages.size() - 1));

        // An empty later page sets the no-more state and keeps the 40 rows, whereas an empty first
        // page shows the empty view in the next test.
        loadMore.onDataLoaded(Collections.<String>emptyList());
        assertEquals(NO_MORE, adapter.getLoadState());
        assertEquals(40, adapter.getItems().size());
    }

    @Test
    public void emptyFirstPageShowsEmptyViewWhoseActionReloads() {
        loadMore.getFirstPage();
        loadMore.onDataLoaded(Collections.<String>emptyList());
        View empty = loadMore.findViewById(R.id.empty_text);
        assertEquals(View.VISIBLE, ((View) empty.getParent()).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // showEmpty sets a message and an action label; clicking btn_action requests page 1 again,
        // so 1 appears a second time in pages.
        EmptyView emptyView = (EmptyView) loadMore.findViewById(R.id.emptyView);
        emptyView.showEmpty("Nothing", "Reload", 0);
        loadMore.findViewById(R.id.btn_action).performClick();
        assertEquals(2, pages.size());
        assertEquals(1, (int) pages.get(1));
    }

    @Test
    public void itemAndChildClicksReportDataPositionsWithoutTheHeader() {
        // The header takes adapter position 0, so every data position is one lower than its
        // adapter position.
        adapter.setHeaderView(new TextView(list.getContext()));
        loadMore.setOnItemClickListener((parent, view, position) -> {
            assertTrue(parent == loadMore);
            clicks.add("item " + position);
        });
        adapter.setOnItemChildClickListener((a, view, position) -> clicks.add("child " + position));
        loadMore.getFirstPage();
        loadMore.onDataLoaded(rows(0, 5));
        layout();

        // Adapter position 3 is the fourth row under the header, data position 2, which both
        // listeners report.
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(3).itemView;
        row.performClick();
        row.getChildAt(0).performClick();
        assertEquals(java.util.Arrays.asList("item 2", "child 2"), clicks);
    }

    @Test
    public void listAndFooterChangesReportTheRowsTheyAddOrRemove() {
        // Tracks the row count from notices alone: a full change resets it to getItemCount,
        // inserts add and removes subtract, so it matches only when every change sends the right
        // notice.
        final int[] rows = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rows[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows[0] -= count;
            }
        });
        adapter.setItems(rows(0, 5));
        assertEquals(5, rows[0]);
        // Passing the adapter's own list back must still leave five items.
        adapter.setItems(adapter.getItems());
        assertEquals(5, adapter.getItems().size());

        // Showing a footer adds one row, from 5 to 6, hiding it removes that row, and the
        // load-error footer behaves the same way.
        adapter.showNoMore();
        assertEquals(6, rows[0]);
        adapter.hideFooter();
        assertEquals(5, rows[0]);
        adapter.showLoadError();
        assertEquals(6, rows[0]);
        adapter.hideFooter();

        // After a custom footer view and a refresh, the notices from showLoading must still keep
        // the tracked count equal to getItemCount.
        adapter.setFooterView(new TextView(list.getContext()));
        adapter.refresh();
        adapter.showLoading();
        assertEquals(adapter.getItemCount(), rows[0]);
    }
}
