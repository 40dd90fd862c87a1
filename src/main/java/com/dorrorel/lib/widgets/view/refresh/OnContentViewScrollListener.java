/*
 * Callbacks marking the start, each step's distance with refresh state, and the end of a content
 * scroll.
 */
package com.dorrorel.lib.widgets.view.refresh;

public interface OnContentViewScrollListener {

    void onContentViewBeginScroll();

    void onContentViewScrollDistance(int offsetTop, PullRefreshLayout.State state);

    void onContentViewEndScroll();
}
