/*
 * RecyclerView decoration that offsets each item by fixed pixel gaps on its right and bottom,
 * leaving the last item with none.
 */
package com.telrilio.base.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Gaps between items: vertical px below and horizontal px after every item but the last. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int vertical;
    private final int horizontal;

    public SpaceItemDecoration(int vertical, int horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Compares with the adapter's item count from State, so the last item is the final adapter
        // position, not the last visible child.
        boolean last = position == state.getItemCount() - 1;
        // Only right and bottom get space, so the first item has no leading gap. With 0 for either
        // argument, that side has no gap at all.
        outRect.set(0, 0, last ? 0 : horizontal, last ? 0 : vertical);
    }
}
