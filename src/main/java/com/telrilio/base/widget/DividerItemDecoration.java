/*
 * Subclass of the support library's DividerItemDecoration that adds nothing. It draws the theme's
 * list divider between RecyclerView items.
 */
package com.telrilio.base.widget;

import android.content.Context;

/** The theme's list divider between rows; orientation 1 = vertical, 0 = horizontal. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
