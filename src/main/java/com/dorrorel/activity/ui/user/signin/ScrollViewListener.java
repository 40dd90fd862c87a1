/*
 * Callback contract for reporting scroll offset changes of an ObservableScrollView.
 */
package com.dorrorel.activity.ui.user.signin;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
