/*
 * Connects a SearchUserResultFragment to its list, its state layout and its coordinator layout. It
 * also forwards clicks on the failure layout to onRetryClick(View) through a debouncing listener.
 * unbind() clears those fields and detaches the retry listener, and it may be called only once.
 */
package com.dorrorel.activity.ui.pub;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class SearchUserResultFragment_ViewBinding implements Unbinder {
    private SearchUserResultFragment target;

    private View retryView;

    @UiThread
    public SearchUserResultFragment_ViewBinding(final SearchUserResultFragment fragment, View source) {
        this.target = fragment;

        // Each lookup throws IllegalStateException when the id is absent from source.
        fragment.mMsv = Utils.findRequiredViewAsType(source, R.id.msv_user, "field 'mMsv'", MultiStateLayout.class);
        fragment.mRv = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mRv'", EndlessRecyclerView.class);
        fragment.mCl = Utils.findRequiredViewAsType(source, R.id.cl_user, "field 'mCl'", CoordinatorLayout.class);
        // The failure layout id comes from com.dorrorel.bbs.R. The view is kept only so unbind()
        // can remove its listener.
        View view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRetryClick'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onRetryClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchUserResultFragment fragment = target;
        // A second unbind() throws here because target is already null.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.mMsv = null;
        fragment.mRv = null;
        fragment.mCl = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
