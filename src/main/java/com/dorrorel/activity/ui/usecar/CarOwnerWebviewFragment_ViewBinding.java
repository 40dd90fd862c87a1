/*
 * Connects a CarOwnerWebviewFragment to its inflated view. The constructor finds four required
 * views by id and stores them in the fragment's fields. It also puts a debounced click listener on
 * the failure layout, and that listener calls the fragment's retry method. The binding keeps the
 * fragment and the failure view so that unbind can later null those fields and remove the
 * listener, and unbind may run only once.
 */
package com.dorrorel.activity.ui.usecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarOwnerWebviewFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a null value marks the bindings as already
     * cleared.
     */
    private CarOwnerWebviewFragment target;

    private View viewLayoutFailure;

    @UiThread
    public CarOwnerWebviewFragment_ViewBinding(final CarOwnerWebviewFragment target, View source) {
        this.target = target;

        View view;
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.car_owner_msv, "field 'mMsv'", MultiStateLayout.class);
        target.mWvContainer = Utils.findRequiredViewAsType(source, R.id.car_owner_wv_container, "field 'mWvContainer'", FrameLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.car_owner_cl, "field 'mCl'", CoordinatorLayout.class);
        // The failure view's id comes from the com.dorrorel.bbs R class. The lookup throws if the
        // inflated layout lacks that id.
        view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'retry'");
        viewLayoutFailure = view;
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
        CarOwnerWebviewFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the field resets, so a second unbind call fails at the null check
        // instead of touching the views again.
        this.target = null;

        target.mMsv = null;
        target.mWvContainer = null;
        target.mProgressBar = null;
        target.mCl = null;

        // The anonymous listener captures the fragment, so removing it stops the failure view from
        // keeping the fragment reachable after unbinding.
        viewLayoutFailure.setOnClickListener(null);
        viewLayoutFailure = null;
    }
}
