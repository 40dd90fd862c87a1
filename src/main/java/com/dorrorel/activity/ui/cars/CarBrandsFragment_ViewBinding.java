/*
 * Binds CarBrandsFragment's four view fields to views found by id in the given layout, and makes a
 * click on the failure layout call refresh. unbind nulls those fields and removes the listener. It
 * clears target first, so a second unbind throws IllegalStateException instead of clearing twice.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FancyIndexer;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarBrandsFragment_ViewBinding implements Unbinder {
    private CarBrandsFragment target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View failureView;

    @UiThread
    public CarBrandsFragment_ViewBinding(final CarBrandsFragment target, View source) {
        this.target = target;

        View view;
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mLetter = Utils.findRequiredViewAsType(source, R.id.bar, "field 'mLetter'", FancyIndexer.class);
        // The description string only labels the lookup in the error raised when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.layout_failure, "method 'refresh'");
        failureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // refresh takes no argument, so the clicked view is not passed on.
                target.refresh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarBrandsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.mMsv = null;
        target.mCl = null;
        target.mLetter = null;

        failureView.setOnClickListener(null);
        failureView = null;
    }
}
