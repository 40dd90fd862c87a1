/*
 * Declares what a presenter's view provides: setup, adding a first or further batch of data, its
 * adapter, and two API hooks.
 */
package com.dorrorel.activity.ui.base;

import com.dorrorel.core.utils.runnable.UIRunnableHelper;

public interface PreWorkInterface extends UIRunnableHelper {
    void initFragment();

    void addAll(Object bean);

    void addMore(Object bean);

    PreAdapter getAdapter();

    void onGetRefreshApi();

    void onGetLoadApi();
}
