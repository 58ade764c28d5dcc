/*
 * Adds blank gaps between RecyclerView items by setting item offsets, without drawing anything. In
 * a vertical linear list, every item but the last gets dividerSize below it, and in a horizontal
 * one every item gets it on the right. In a grid, the last row gets no bottom gap and the last
 * column no right gap, both worked out from the item's position and the span count.
 */
package com.dorlaria.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class SimpleDivider extends RecyclerView.ItemDecoration {

    /**
     * Gap size in pixels, since item offsets are measured in pixels.
     */
    private int dividerSize;

    public SimpleDivider(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    /**
     * This only calls the base class, so the gaps show whatever lies behind the list.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so grids also pass through this
        // branch, and the grid block below then overwrites bottom and right.
        if (layoutManager instanceof LinearLayoutManager) {
            switch (((LinearLayoutManager) layoutManager).getOrientation()) {
                case LinearLayoutManager.VERTICAL:
                    int pos = parent.getChildAdapterPosition(view);
                    // This is compared with the layout manager's item count: with 5 items,
                    // position 4 gets no bottom gap and positions 0 to 3 get dividerSize.
                    if (pos == layoutManager.getItemCount() -1) {
                        outRect.bottom = 0;
                    } else {
                        outRect.bottom = dividerSize;
                    }
                    break;
                case LinearLayoutManager.HORIZONTAL:
                    outRect.right = dividerSize;
                    break;
                default:
                    break;
            }
        }
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            int position = parent.getChildLayoutPosition(view);
            int spanCount = manager.getSpanCount();
            // The last-row test uses the adapter's item count and the layout position, which is
            // not the adapter position read in the linear branch.
            if (isLastRow(parent, position, spanCount, parent.getAdapter().getItemCount())) {
                outRect.bottom = 0;
            }else {
                outRect.bottom = dividerSize;
            }
            if (isLastColumn(parent, position, spanCount)) {
                outRect.right = 0;
            }else {
                outRect.right = dividerSize;
            }
        }
    }

    /**
     * 判断是否为最后一行
     */
    private boolean isLastRow(RecyclerView recyclerView, int pos, int spanCount, int itemCount) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // The last row holds the last (itemCount - 1) % spanCount + 1 items: with 3 spans, 10
            // items give position 9 alone and 9 items give positions 6 to 8.
            return pos >= itemCount - ((itemCount - 1) % spanCount + 1);         //如果是最后一行，则不需要绘制底部
        }else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();        //获取方向:StaggeredGridLayoutManager.VERTICAL 或 StaggeredGridLayoutManager.HORIZONTAL
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return pos >= itemCount - ((itemCount - 1) % spanCount + 1);         //如果是最后一行，则不需要绘制底部
            }else {
                // For a horizontal staggered layout, the end of each span group counts as the last
                // row: with 3 spans, positions 2, 5 and 8 qualify.
                return (pos + 1) % spanCount == 0;
            }
        }
        return false;
    }

    /**
     * 判断是否为最后一列
     */
    private boolean isLastColumn(RecyclerView recyclerView, int pos, int spanCount) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // This assumes each item takes one span: with 3 spans, position 5 gives 5 % 3 = 2, which
        // is the last column, so its right gap is 0.
        return layoutManager instanceof GridLayoutManager && pos % spanCount == spanCount - 1;
    }
}
