/*
 * Binds OriginalCreateFragment's refresh layout, list and multi-state layout from its inflated
 * layout, and connects the failure view's click to onRetryLoad. Each lookup fails when its id is
 * missing from the layout. unbind clears the three fields and the click listener, and can run only
 * once.
 */
package com.dorrorel.activity.ui.articles;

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

public class OriginalCreateFragment_ViewBinding implements Unbinder {
    private OriginalCreateFragment target;

    private View retryView;

    @UiThread
    public OriginalCreateFragment_ViewBinding(final OriginalCreateFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        // The list id comes from com.dorrorel.activity.R while the others come from com.dorrorel.bbs.R.
        target.mRv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.nsl_rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
        // The failure view has no field on the fragment; retryView keeps it only so unbind can
        // remove its listener.
        View view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryLoad'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetryLoad(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        OriginalCreateFragment target = this.target;
        // A second unbind throws, because the target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRv = null;
        target.mMultiStateView = null;

        // Removing the listener stops the failure view from keeping a reference to the fragment.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
