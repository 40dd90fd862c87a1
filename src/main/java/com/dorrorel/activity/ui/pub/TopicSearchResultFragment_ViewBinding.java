/*
 * Connects the topic search result fragment to its layout. The constructor looks up four views by
 * id into the fragment's fields and routes clicks on the failure layout to onRetryClick; unbind
 * undoes all of it. Binding must precede any use of those fields, and unbind may run only once.
 */
package com.dorrorel.activity.ui.pub;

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

public class TopicSearchResultFragment_ViewBinding implements Unbinder {
    private TopicSearchResultFragment target;
    private View failureView;

    @UiThread
    public TopicSearchResultFragment_ViewBinding(final TopicSearchResultFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the view is missing or has another
        // type.
        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        // The debouncing listener drops rapid repeated taps before they reach onRetryClick.
        failureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetryClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicSearchResultFragment target = this.target;
        // A second unbind throws, since the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after unbinding.
        target.mPrl = null;
        target.mMsv = null;
        target.mRv = null;
        target.mCl = null;

        // Removing the listener drops the view's path back to the fragment before the view
        // reference itself is cleared.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
