/*
 * Binds a PreFragment's views from a source view. It looks up four fields by id and casts each to
 * its widget type, and it gives the failure layout a debounced click listener that calls the
 * fragment's onRetryClick. unbind undoes this by nulling the fields and detaching the listener,
 * and it may run only once per binding.
 */
package com.dorrorel.activity.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;
import com.dorrorel.lib.widgets.view.refresh.PullRefreshLayout;

public class PreFragment_ViewBinding implements Unbinder {
    private PreFragment target;

    /**
     * Kept so that unbind can detach the click listener set in the constructor.
     */
    private View failureView;

    @UiThread
    public PreFragment_ViewBinding(final PreFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type. The quoted
        // string names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", EndlessRecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        failureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRetryClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PreFragment target = this.target;
        // target is nulled just below, so a second unbind reaches this throw. Callers must unbind
        // at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mMsv = null;
        target.mRefreshLayout = null;
        target.mCl = null;

        // Removing the listener drops the anonymous class's hold on the fragment.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
