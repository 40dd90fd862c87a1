/*
 * Connects the fragment's four view fields and its retry click to an inflated view, and
 * disconnects them again. The constructor looks up each required view by id, assigns it to the
 * fragment, and sends clicks on the failure layout through a debouncing listener to onRetryClick.
 * unbind clears those fields and the click listener, and a second call throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.articles;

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

public class ArticlePostListFragment_ViewBinding implements Unbinder {

    private ArticlePostListFragment target;
    private View failureLayoutView;

    @UiThread
    public ArticlePostListFragment_ViewBinding(final ArticlePostListFragment target, View source) {
        this.target = target;

        target.mPrl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'mPrl'", PullRefreshLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        View temView;
        temView = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
        failureLayoutView = temView;
        // The debouncing listener drops extra taps that come in quick succession.
        failureLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        ArticlePostListFragment target = this.target;
        // A null target marks bindings that were already cleared, so this check makes a second
        // unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrl = null;
        target.mRv = null;
        target.mMsv = null;
        target.mCl = null;

        failureLayoutView.setOnClickListener(null);
        failureLayoutView = null;
    }
}
