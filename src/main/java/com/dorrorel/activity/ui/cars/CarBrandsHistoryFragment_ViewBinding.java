/*
 * Finds three required views in CarBrandsHistoryFragment's layout by id and assigns them to its
 * tab strip, pager and state-layout fields. unbind nulls them again and throws if the fields have
 * already been cleared. No click listener is attached here, so unbind has nothing else to release.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarBrandsHistoryFragment_ViewBinding implements Unbinder {
    private CarBrandsHistoryFragment target;

    @UiThread
    public CarBrandsHistoryFragment_ViewBinding(CarBrandsHistoryFragment target, View source) {
        this.target = target;

        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mNsvp = Utils.findRequiredViewAsType(source, R.id.nsvp, "field 'mNsvp'", NoneSwipeViewPager.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarBrandsHistoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStl = null;
        target.mNsvp = null;
        target.mMsv = null;
    }
}
