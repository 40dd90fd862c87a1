/*
 * Refresh header contract: scroll callbacks plus refresh start and stop, and the header's height.
 */
package com.dorrorel.lib.widgets.view.refresh;

public interface RefreshHeader extends OnContentViewScrollListener {

    void onRefreshStart();

    void onRefreshStop();

    int getHeaderHeight();

}
