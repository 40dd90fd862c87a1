/*
 * Single-method callback that is invoked to ask for a pull-to-refresh.
 */
package com.dorrorel.activity.ui.xbb.inter;

public interface CommunityPullRefreshListener {
    void onPullRefresh();
}
