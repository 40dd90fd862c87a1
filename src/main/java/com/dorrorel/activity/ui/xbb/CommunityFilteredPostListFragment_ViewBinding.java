/*
 * Butter Knife view binding for CommunityFilteredPostListFragment: the constructor fills mMsv and
 * mRv from the inflated view and routes clicks on the failure layout to onFailureRetry. unbind
 * clears those fields and the click listener again, and it may run only once per binding.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;
import com.dorrorel.lib.widgets.view.recyclerview.EndlessRecyclerView;

public class CommunityFilteredPostListFragment_ViewBinding implements Unbinder {
    private CommunityFilteredPostListFragment target;

    private View failureView;

    @UiThread
    public CommunityFilteredPostListFragment_ViewBinding(final CommunityFilteredPostListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, so
        // a layout without msv or rv fails here, at bind time.
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", EndlessRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onFailureRetry'");
        failureView = view;
        // A debouncing listener filters rapid repeated taps, so several taps in a row do not start
        // several retries.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFailureRetry(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunityFilteredPostListFragment target = this.target;
        // A second unbind throws, because the target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsv = null;
        target.mRv = null;

        // The click listener is removed so the failure view no longer holds a reference back to
        // the fragment.
        failureView.setOnClickListener(null);
        failureView = null;
    }
}
