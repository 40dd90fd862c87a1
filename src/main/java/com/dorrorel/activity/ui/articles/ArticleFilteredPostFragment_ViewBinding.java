/*
 * Connects an ArticleFilteredPostFragment to its layout. The constructor fills the fragment's
 * refresh layout, multi-state layout, list and coordinator fields from views found by id. It also
 * wires the failure layout so that one debounced click calls onFailureClick and then
 * onFailureRetry. unbind clears those fields and the listener, and throws IllegalStateException on
 * any call after the first.
 */
package com.dorrorel.activity.ui.articles;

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

public class ArticleFilteredPostFragment_ViewBinding implements Unbinder {
    private ArticleFilteredPostFragment target;
    private View failureView;

    @UiThread
    public ArticleFilteredPostFragment_ViewBinding(final ArticleFilteredPostFragment target, View source) {
        this.target = target;
        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // The description names both handler methods and appears in the error findRequiredView
        // raises when the id is absent from the layout.
        failureView = Utils.findRequiredView(source, R.id.layout_failure, "method 'onFailureClick' and method 'onFailureRetry'");
        failureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Each debounced click runs both handlers, in this order.
                target.onFailureClick(v);
                target.onFailureRetry(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleFilteredPostFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mPrl = null;
        target.mMsv = null;
        target.mRv = null;
        target.mCl = null;
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
