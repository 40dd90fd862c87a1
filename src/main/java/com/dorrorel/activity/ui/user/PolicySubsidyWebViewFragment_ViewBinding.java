/*
 * Binds a PolicySubsidyWebViewFragment to its layout by filling its four view fields and sending
 * clicks on the failure layout to retry. Unbind undoes both and may run only once.
 */
package com.dorrorel.activity.ui.user;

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

public class PolicySubsidyWebViewFragment_ViewBinding implements Unbinder {
    private PolicySubsidyWebViewFragment target;

    private View layoutFailureView;

    @UiThread
    public PolicySubsidyWebViewFragment_ViewBinding(final PolicySubsidyWebViewFragment target, View source) {
        this.target = target;

        View view;
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mWvContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.wv_container, "field 'mWvContainer'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        layoutFailureView = view;
        // Debouncing merges rapid repeat taps on the failure layout into one retry call, so each
        // burst of taps starts a single reload.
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
        PolicySubsidyWebViewFragment target = this.target;
        // A repeated unbind throws instead of clearing the views twice. After the first call the
        // fragment's four bound fields are null, so its code must not use them after unbinding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsv = null;
        target.mWvContainer = null;
        target.mProgressBar = null;
        target.mCl = null;


        layoutFailureView.setOnClickListener(null);
        layoutFailureView = null;
    }
}
