/*
 * Binds `CarNewsListFragment`'s refresh layout, recycler view, state view and coordinator layout
 * by id, and sends clicks on the failure layout to `onRetryClick`. `DebouncingOnClickListener`
 * drops clicks that follow too quickly after one already accepted, so a rapid double tap triggers
 * only one retry. The failure layout is kept in a field so that `unbind` can remove its listener
 * as well as clear the bound fields. `unbind` works once: the target is cleared before anything
 * else, and a second call throws.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class CarNewsListFragment_ViewBinding implements Unbinder {
    private CarNewsListFragment target;

    private View failureView;

    @UiThread
    public CarNewsListFragment_ViewBinding(final CarNewsListFragment target, View source) {
        this.target = target;

        View view;
        target.mPlRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPlRefresh'", PullRefreshLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // The failure view is looked up only to attach the retry listener. It is not stored on the
        // target.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRetryClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarNewsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlRefresh = null;
        target.mRv = null;
        target.mMultiStateView = null;
        target.mCl = null;

        // Removing the listener drops its reference to the target, so clicks after `unbind` no
        // longer reach the fragment.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
