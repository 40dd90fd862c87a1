/*
 * Binds the fragment's four view fields by id and routes clicks on the failure layout to
 * onRefreshClick through a debouncing listener. unbind reverses this by clearing the fields and
 * the listener, and may run only once per binding.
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

public class ArticleMotoListFragment_ViewBinding implements Unbinder {
    private ArticleMotoListFragment target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View failureView;

    @UiThread
    public ArticleMotoListFragment_ViewBinding(final ArticleMotoListFragment target, View source) {
        this.target = target;

        View view;
        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
        target.mMsl = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsl'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        // The failure layout must exist in the view tree; a missing id fails here rather than on
        // the first click.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRefreshClick'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefreshClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleMotoListFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrl = null;
        target.mMsl = null;
        target.mRv = null;
        target.mCl = null;

        // Removing the listener drops the view's reference to the fragment held by the click
        // callback.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
