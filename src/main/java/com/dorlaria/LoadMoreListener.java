/*
 * One-method callback that is given a page number to load more for.
 */
package com.dorlaria;

public interface LoadMoreListener {
    void onLoadMore(int page);
}
