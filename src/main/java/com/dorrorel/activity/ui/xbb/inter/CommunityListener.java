/*
 * Callback contract for reporting that a pull-to-refresh has started or stopped, and for showing
 * success or failure text.
 */
package com.dorrorel.activity.ui.xbb.inter;

/**
 * Base callbacks communication.
 */
public interface CommunityListener {
    void onStartPullRefresh();

    void onStopPullRefresh();

    void onShowSuccessMessage(String info);

    void onShowFailureMessage(String info);
}
