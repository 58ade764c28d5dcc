/*
 * Checks the item offsets that SimpleDivider(8) gives in vertical, horizontal and grid
 * RecyclerViews. A helper lays out 40-pixel items in a 480 by 2000 list, asks the divider for each
 * item's offsets and reports the bottom and right gaps. A gap of 8 means a divider follows the
 * item on that side.
 */
package com.dorlaria.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleDividerTest {

    /** The bottom and right gaps of every item, in adapter order, as "b/r" strings. */
    private static String gaps(RecyclerView.LayoutManager manager, int count) {
        // Layout runs before getItemOffsets so that findViewByPosition has a view for every
        // position; 480 by 2000 fits every item at these small counts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(40, 40));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        SimpleDivider divider = new SimpleDivider(8);
        StringBuilder out = new StringBuilder();
        // One Rect per item in adapter order, giving strings such as 8/0 for an item with a gap
        // below only.
        for (int i = 0; i < count; i++) {
            Rect rect = new Rect();
            divider.getItemOffsets(rect, list.getLayoutManager().findViewByPosition(i), list, new RecyclerView.State());
            out.append(rect.bottom).append('/').append(rect.right).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void verticalListGapsAllButTheLastItem() {
        assertEquals("8/0 8/0 0/0", gaps(new LinearLayoutManager(null), 3));
    }

    @Test
    public void horizontalListGapsEveryItemOnTheRight() {
        assertEquals("0/8 0/8", gaps(new LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false), 2));
    }

    @Test
    public void gridLeavesNoGapBelowTheLastRowNorRightOfTheLastColumn() {
        // In a 3-column grid of 4, items 0 to 2 form the first row and item 3 the second, so only
        // item 3 lacks a bottom gap and only item 2, the last column, lacks a right gap.
        assertEquals("8/8 8/8 8/0 0/8", gaps(new GridLayoutManager(null, 3), 4));
        // a full last row gets no bottom gap either
        assertEquals("8/8 8/8 8/0 0/8 0/8 0/0", gaps(new GridLayoutManager(null, 3), 6));
    }
}
