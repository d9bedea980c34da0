/*
 * Callback a list calls when it needs its next page of items loaded.
 */
package com.bravorix.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
