/*
 * Exercises BaseListActivity's paging with a subclass that only records onRefresh actions. The
 * test plays the server itself by calling onLoadSuccess and onLoadFailed. Action 1 is the first
 * page and action 2 the next page. Rows are fixed-height TextViews, so a manual measure and layout
 * gives the RecyclerView real children to click and scroll. stateText reads the overlay that shows
 * the empty and error messages.
 */
package com.telrilio.biz.core;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrilio.base.AppContext;
import com.telrilio.base.R;
import com.telrilio.biz.pull.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A paged list screen: first page, load more on scrolling to the end, empty and failed states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class BaseListActivityTest {

    /**
     * Stores the requested actions in requests and the clicked items in clicked, so tests can
     * assert on them.
     */
    public static class PagesActivity extends BaseListActivity<String> {
        final List<Integer> requests = new ArrayList<>();
        final List<String> clicked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initData() {
            super.initData();
            // Called after super.initData so the recycler exists; setRefreshing triggers
            // onRefresh(1), the first request.
            recycler.setRefreshing();
        }

        /**
         * No loading happens here; each test answers the request itself.
         */
        @Override
        public void onRefresh(int action) {
            requests.add(action);
        }

        @Override
        protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Rows are 100 px tall, so a 20-row page is 2000 px, more than the 800 px viewport;
            // that is what lets scrolling reach the end.
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 100));
            return new BaseViewHolder(row) {
                @Override
                public void bind(int position) {
                    ((TextView) itemView).setText(dataList.get(position));
                }

                @Override
                public void onItemClick(View itemView, int position) {
                    clicked.add(dataList.get(position));
                }
            };
        }
    }

    private static List<String> page(String prefix) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            items.add(prefix + i);
        }
        return items;
    }

    /** The text shown over an empty list, or null when hidden. */
    private static String stateText(PagesActivity activity) {
        // The state view is the recycler container's second child; this lookup depends on that
        // child order.
        TextView state = (TextView) activity.recycler.getChildAt(1);
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : null;
    }

    private static RecyclerView list(PagesActivity activity) {
        return activity.recycler.getRecyclerView();
    }

    @Test
    public void firstPageThenMoreOnScrollingThenRefreshReplaces() {
        PagesActivity activity = Robolectric.buildActivity(PagesActivity.class).setup().get();
        assertEquals("setRefreshing asks for the first page", Arrays.asList(1), activity.requests);

        activity.onLoadSuccess(1, page("a"));
        // Robolectric does not lay out the list by itself, so it is measured and laid out by hand
        // to create row views.
        list(activity).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list(activity).layout(0, 0, 480, 800);
        assertEquals(20, list(activity).getAdapter().getItemCount());
        // The top row is a0, so the second child on screen is the row for a1.
        list(activity).getChildAt(1).performClick();
        assertEquals(Arrays.asList("a1"), activity.clicked);

        // 5000 px is more than the 1200 px that can be scrolled, so the list lands on its last row
        // and asks for page 2.
        list(activity).scrollBy(0, 5000);
        assertEquals("the last row asks for the next page", Arrays.asList(1, 2), activity.requests);
        // A page-2 result is appended after the first 20 rows.
        activity.onLoadSuccess(2, page("b"));
        assertEquals(40, activity.dataList.size());
        assertEquals("b0", activity.dataList.get(20));

        // A new refresh followed by a page-1 result replaces the whole list, and with rows present
        // the state overlay is hidden.
        activity.recycler.setRefreshing();
        activity.onLoadSuccess(1, Arrays.asList("c0"));
        assertEquals(Arrays.asList("c0"), activity.dataList);
        assertEquals(null, stateText(activity));
    }

    @Test
    public void emptyFirstPageAndFailureShowTheirStates() {
        PagesActivity activity = Robolectric.buildActivity(PagesActivity.class).setup().get();
        // A failure with no rows shows the error text in the overlay.
        activity.onLoadFailed();
        assertEquals("Loading failed, tap to retry", stateText(activity));

        // Tapping the overlay calls onRefresh(1) again.
        activity.recycler.getChildAt(1).performClick();
        assertEquals("a tap on the error retries the first page", Arrays.asList(1, 1), activity.requests);
        // An empty first page switches the overlay to the empty text.
        activity.onLoadSuccess(1, new ArrayList<String>());
        assertEquals("Nothing here yet", stateText(activity));

        // Once rows exist, a failure leaves them in place and the overlay stays hidden.
        activity.onLoadSuccess(1, page("a"));
        activity.onLoadFailed();
        assertEquals("a failed next page keeps the rows", 20, activity.dataList.size());
        assertEquals(null, stateText(activity));
    }
}
