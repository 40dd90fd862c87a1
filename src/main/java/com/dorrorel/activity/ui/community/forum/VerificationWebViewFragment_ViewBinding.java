/*
 * Wires the fragment's views and its retry click in the ButterKnife binding style. The constructor
 * looks up each required view in the inflated layout, assigns it to the fragment's fields, and
 * routes clicks on the failure layout to retry(). unbind() reverses this, and it is the reason the
 * fragment null-checks mMsv.
 */
package com.dorrorel.activity.ui.community.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class VerificationWebViewFragment_ViewBinding implements Unbinder {
    private VerificationWebViewFragment target;

    private View failureView;

    @UiThread
    public VerificationWebViewFragment_ViewBinding(final VerificationWebViewFragment target, View source) {
        // Kept so unbind() can clear the same fragment's fields later.
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type, so a layout
        // change fails here instead of later as a null field.
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msl, "field 'mMsv'", MultiStateLayout.class);
        target.mWvContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.wv_container, "field 'mWvContainer'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        // Stored only so unbind() can remove the listener.
        failureView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.retry(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationWebViewFragment target = this.target;
        // A second unbind() throws rather than failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsv = null;
        target.mWvContainer = null;
        target.mProgressBar = null;
        target.mCl = null;

        failureView.setOnClickListener(null);
        failureView = null;
    }
}
