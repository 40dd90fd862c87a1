/*
 * Binds the fragment's view fields to views in the inflated layout and connects the failure
 * layout's click to retry(). unbind() clears every reference it set, and it may be called only
 * once per instance.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarBrandsHotFragment_ViewBinding implements Unbinder {
    private CarBrandsHotFragment target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View layoutFailure;

    @UiThread
    public CarBrandsHotFragment_ViewBinding(CarBrandsHotFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has a different type, so a layout
        // change fails here rather than later as a null field.
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
        layoutFailure = Utils.findRequiredView(source, R.id.layout_failure, "method 'retry'");
        // The debouncing listener ignores clicks that come right after an accepted one, so rapid
        // taps do not start several loads.
        layoutFailure.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.retry(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CarBrandsHotFragment target = this.target;
        // A second unbind throws here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStl = null;
        target.mVp = null;
        target.mCl = null;
        target.mMsv = null;

        layoutFailure.setOnClickListener(null);
        layoutFailure = null;
    }
}
