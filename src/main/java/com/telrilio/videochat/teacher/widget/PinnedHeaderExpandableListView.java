/*
 * An ExpandableListView that draws the current group's header pinned over its top. The header view
 * is never added as a child: onMeasure sizes it, onLayout places it at the top, and dispatchDraw
 * paints it over the rows while headerVisible is set. configureHeaderView sets that flag and the
 * header's vertical offset from the first visible row, asking the adapter's HeaderAdapter methods.
 * It runs on every layout and, because the list is its own scroll listener, on every scroll.
 * Nothing is drawn until setHeaderView is called and an adapter implementing HeaderAdapter is set.
 */
package com.telrilio.videochat.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that keeps the header of the group at the top pinned over the list, and
 * pushes it up when the next group's row reaches it. The adapter tells the header's state and
 * text through HeaderAdapter.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the adapters of this list.
     */
    public interface HeaderAdapter {
        /**
         * The header's state at the given item: 0 gone, 1 visible, 2 pushed up by the next group.
         */
        int getPinnedHeaderState(int groupPosition, int childPosition);

        /**
         * Fills the header for the given group; this class always passes alpha 255.
         */
        void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

        void setHeaderState(int groupPosition, int state);

        int getHeaderState(int groupPosition);
    }

    public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;

    private View headerView;
    private HeaderAdapter headerAdapter;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // The list listens to itself; another setOnScrollListener call would replace this and stop
        // the header following scrolls.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(this);
    }

    public void setHeaderView(View header) {
        headerView = header;
        if (headerView != null) {
            // Turns off the fading edge so no top fade is drawn under the pinned header.
            setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout, which size and place the new header.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter without HeaderAdapter leaves this null, and configureHeaderView then does
        // nothing.
        headerAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs, though the header is not a child of the list.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Pins the header at the top-left at its measured size, then sets it up for the
            // current first row.
            headerView.layout(0, 0, headerWidth, headerHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * Shows, hides or pushes up the pinned header for the item at the given flat position.
     */
    private void configureHeaderView(int position) {
        if (headerView == null || headerAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            return;
        }
        // Converts the flat row position into a packed group and child; the child is -1 when the
        // row is the group's own row.
        long packed = getExpandableListPosition(position);
        int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
        int childPosition = ExpandableListView.getPackedPositionChild(packed);
        // A negative group means the row belongs to no group, so the header is hidden.
        if (groupPosition < 0) {
            headerVisible = false;
            return;
        }
        switch (headerAdapter.getPinnedHeaderState(groupPosition, childPosition)) {
            case PINNED_HEADER_GONE:
                headerVisible = false;
                break;
            case PINNED_HEADER_VISIBLE:
                headerAdapter.configurePinnedHeader(headerView, groupPosition, childPosition, 255);
                // Re-laying out only when the top moved avoids a layout pass on every scroll.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;
            case PINNED_HEADER_PUSHED_UP:
                View first = getChildAt(0);
                int bottom = first == null ? headerHeight : first.getBottom();
                // Example: headerHeight 48 with the first row's bottom at 30 gives y = -18,
                // sliding the header up 18 px. A bottom of 48 or more keeps y at 0.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                headerAdapter.configurePinnedHeader(headerView, groupPosition, childPosition, 255);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerVisible = true;
                break;
            default:
                // An unknown state leaves headerVisible as it was.
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows, so the header covers them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rechecks the header on every scroll step with the new first visible row.
        configureHeaderView(firstVisibleItem);
    }
}
