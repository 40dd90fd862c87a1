/*
 * Binds the recycler view, multi-state view and coordinator layout of a TopicHomeListFragment
 * layout into its fields, routes clicks on the failure layout to retry, and undoes both in unbind.
 */
package com.dorrorel.activity.ui.topic;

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

public class TopicHomeListFragment_ViewBinding implements Unbinder {
    private TopicHomeListFragment target;

    /**
     * Failure layout kept only so unbind can remove its click listener; no fragment field holds
     * it.
     */
    private View retryView;

    @UiThread
    public TopicHomeListFragment_ViewBinding(final TopicHomeListFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // Unlike the three field lookups, this one only requires the id to exist, so any View type
        // is accepted.
        View view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicHomeListFragment target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mMultiStateView = null;
        target.mCl = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
