/*
 * A memos fragment created with the "type" argument set to 1. Loading here only puts the inherited
 * pullRecycler into its refreshing state instead of fetching directly.
 */
package com.telrilio.videochat.teacher.fragment;

import android.os.Bundle;

/**
 * 已完成点评Fragment
 */
public class Memos4CompleteFragment extends BaseMemosFragment {
    /**
     * Stores type 1, the completed memos, as the argument.
     */
    public static Memos4CompleteFragment newInstance() {
        Memos4CompleteFragment fragment = new Memos4CompleteFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        pullRecycler.setRefreshing();
    }
}
