/*
 * Binds GeneralWebHelpFragment's multi-state view, container and progress bar from a root view and
 * forwards debounced clicks on the failure layout to onRetry. unbind nulls those fields, removes
 * the listener, and throws if it is called a second time.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class GeneralWebHelpFragment_ViewBinding implements Unbinder {
    private GeneralWebHelpFragment target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View retryView;

    @UiThread
    public GeneralWebHelpFragment_ViewBinding(final GeneralWebHelpFragment target, View source) {
        this.target = target;

        View view;
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.multi_state_view, "field 'mMsv'", MultiStateView.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        target.mPb = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.pb, "field 'mPb'", ProgressBar.class);
        // Bound only for its click; the fragment has no field for this view.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetry(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralWebHelpFragment target = this.target;
        // Bindings can be cleared only once; a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mMsv = null;
        target.mFlContainer = null;
        target.mPb = null;

        // Detaching the listener stops the failure layout from keeping the fragment reachable.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
