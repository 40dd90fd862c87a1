/*
 * Callback for when more items should be loaded.
 */
package com.dorrorel.lib.widgets.view.recyclerview;

public interface ILoadMoreListener {

    void onLoadMore();
}
