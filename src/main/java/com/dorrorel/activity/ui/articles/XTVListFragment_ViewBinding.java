/*
 * Binds the refresh layout, the state layout and the list onto the fragment, and sends debounced
 * clicks on the failure layout to onRetryLoad. The failure view has no fragment field. It is kept
 * here only so unbind can detach its listener. A second unbind throws, because the fragment
 * reference is already null.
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

public class XTVListFragment_ViewBinding implements Unbinder {
    private XTVListFragment fragment;
    private View failureView;

    @UiThread
    public XTVListFragment_ViewBinding(final XTVListFragment xbbVideoListFragment, View view) {
        this.fragment = xbbVideoListFragment;
        xbbVideoListFragment.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        xbbVideoListFragment.mMsv = Utils.findRequiredViewAsType(view, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        xbbVideoListFragment.mRv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        // The description names only the method, since this view is used solely for the retry
        // click.
        this.failureView = Utils.findRequiredView(view, R.id.layout_failure, "method 'onRetryLoad'");
        this.failureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                xbbVideoListFragment.onRetryLoad(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        XTVListFragment xbbVideoListFragment = fragment;
        if (xbbVideoListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        fragment = null;

        xbbVideoListFragment.mRefreshLayout = null;
        xbbVideoListFragment.mMsv = null;
        xbbVideoListFragment.mRv = null;

        // Detaching the listener drops the anonymous class's captured fragment reference.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
