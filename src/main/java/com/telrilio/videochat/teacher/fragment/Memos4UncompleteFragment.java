/*
 * Lists review memos that are not yet completed; the factory arguments carry type 0 and the
 * pending count. loadData starts a pull refresh, and removeReview drops the memo for a given
 * review from both dataList and the adapter.
 */
package com.telrilio.videochat.teacher.fragment;

import android.os.Bundle;

import com.telrilio.base.utils.LogUtil;

/**
 * 未完成点评Fragment
 */
public class Memos4UncompleteFragment extends BaseMemosFragment {
    public static Memos4UncompleteFragment newInstance(int totalReview) {
        Memos4UncompleteFragment fragment = new Memos4UncompleteFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putInt("uncompletenum", totalReview);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        pullRecycler.setRefreshing();
    }

    public void removeReview(int reviewId) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Only the first memo with this review id is removed. The notify call assumes the adapter
        // position equals the index in dataList.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).reviewInfo.id == reviewId) {
                LogUtil.d("WQF", "remove position = " + i);
                dataList.remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
        // Once the last memo is gone, the list switches to its empty state; the early return above
        // skips this check when the list was already empty.
        if (dataList.size() == 0) {
            pullRecycler.showEmpty();
        }
    }
}
