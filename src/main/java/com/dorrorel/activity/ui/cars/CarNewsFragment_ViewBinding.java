/*
 * Binds `CarNewsFragment`'s tab strip and pager by id from the inflated view, and clears them
 * again on `unbind`. `findRequiredViewAsType` throws if a view is missing or has another type.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;

public class CarNewsFragment_ViewBinding implements Unbinder {
    private CarNewsFragment target;

    @UiThread
    public CarNewsFragment_ViewBinding(CarNewsFragment target, View source) {
        this.target = target;

        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarNewsFragment target = this.target;
        // `unbind` works once. The target is cleared first, so a second call throws instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStl = null;
        target.mVp = null;
    }
}
