/*
 * Binds the three view fields of ArticleFragment from the inflated layout and routes clicks on the
 * failure layout to onFailureRetry through a debouncing listener. unbind clears these fields and
 * the listener and works only once.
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

public class ArticleFragment_ViewBinding implements Unbinder {

    private ArticleFragment target;
    /**
     * Kept so that unbind can detach the click listener.
     */
    private View failureRetryView;

    @UiThread
    public ArticleFragment_ViewBinding(final ArticleFragment fragment, View source) {
        this.target = fragment;

        // A view that is missing or of the wrong type throws here, with the quoted field named in
        // the message.
        fragment.mRefreshLayout = (PullRefreshLayout) Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        fragment.mRv = (EndlessRecyclerView) Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.nsl_rv, "field 'mRv'", EndlessRecyclerView.class);
        fragment.mMultiStateView = (MultiStateLayout) Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMultiStateView'", MultiStateLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onFailureRetry'");
        failureRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onFailureRetry(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleFragment target = this.target;
        // A second unbind throws, because the target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRv = null;
        target.mMultiStateView = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // back into the fragment.
        failureRetryView.setOnClickListener(null);
        failureRetryView = null;
    }
}
