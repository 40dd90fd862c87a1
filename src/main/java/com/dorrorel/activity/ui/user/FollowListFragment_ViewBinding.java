/*
 * Connects FollowListFragment's annotated view fields and click handlers to views found under a
 * given root. The constructor looks up each required view and assigns it to the fragment. It also
 * attaches debounced click listeners that forward to onCancelFollowAll and onRetryClick. unbind
 * clears those fields and listeners and works only once per binding.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class FollowListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private FollowListFragment target;

    private View cancelFollowView;
    private View retryView;

    @UiThread
    public FollowListFragment_ViewBinding(final FollowListFragment target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type fails here with an exception that names the
        // field.
        target.mPlRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mPlRefresh'", PullRefreshLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);
        target.mSnackLayout = Utils.findRequiredView(source, R.id.cl, "field 'mSnackLayout'");
        // The button is both a field and a click target, so it is looked up once and then cast to
        // Button.
        view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.btn_cancel_follow, "field 'mBtnCancelFollow' and method 'onCancelFollowAll'");
        target.mBtnCancelFollow = Utils.castView(view, com.dorrorel.activity.R.id.btn_cancel_follow, "field 'mBtnCancelFollow'", Button.class);
        // Kept so unbind can detach this listener.
        cancelFollowView = view;
        // Debouncing drops repeated clicks that arrive in quick succession before forwarding to
        // the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelFollowAll();
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowListFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mPlRefresh = null;
        target.mRv = null;
        target.mMultiStateView = null;
        target.mSnackLayout = null;
        target.mBtnCancelFollow = null;

        // Removing the listeners stops the views from keeping the fragment reachable.
        cancelFollowView.setOnClickListener(null);
        cancelFollowView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
