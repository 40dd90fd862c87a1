/*
 * Declares one accessor that hands callers a CoordinatorLayout.
 */
package com.dorrorel.activity.ui.pub.view;

import android.support.design.widget.CoordinatorLayout;

public interface SnackLayoutSupplier {

    CoordinatorLayout getSnackLayout();
}
