/*
 * Binds the fans-list fragment's views by id from a source view into its fields, and routes clicks
 * on the failure layout to onRetryClick. unbind reverses both steps. The constructor runs once
 * against the inflated layout, and unbind may run only once after it.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class FansListFragment_ViewBinding implements Unbinder {
    private FansListFragment target;

    /**
     * Kept only so that unbind can remove the click listener set on it.
     */
    private View viewLayoutFailure;

    @UiThread
    public FansListFragment_ViewBinding(final FansListFragment target, View source) {
        this.target = target;

        target.mPlRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPlRefresh'", PullRefreshLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
        target.mSnackLayout = Utils.findRequiredView(source, R.id.cl, "field 'mSnackLayout'");
        viewLayoutFailure = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        // Butter Knife's debouncing listener drops rapid repeated clicks, so a burst of taps on
        // the failure layout triggers a single retry.
        viewLayoutFailure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FansListFragment target = this.target;
        // The first unbind clears target right after this check, so any later call fails here
        // instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlRefresh = null;
        target.mRv = null;
        target.mMultiStateView = null;
        target.mSnackLayout = null;

        viewLayoutFailure.setOnClickListener(null);
        viewLayoutFailure = null;
    }
}
