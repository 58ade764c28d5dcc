/*
 * Callback for a click on a view inside an item, given the adapter, that view and the position.
 */
package com.dorlaria;

import android.view.View;

import com.dorlaria.adapter.BaseRecyclerAdapter;

/**
 * Callback for an item click, given the parent ViewGroup, the item view and its position.
 */
public interface OnItemChildClickListener {
    void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
}
