/*
 * Binds GuidanceMapFragment's pager and indicator fields to views found by id in the source view,
 * and nulls them again in unbind.
 */
package com.dorrorel.activity.ui.navigation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;

public class GuidanceMapFragment_ViewBinding implements Unbinder {
    private GuidanceMapFragment target;

    @UiThread
    public GuidanceMapFragment_ViewBinding(GuidanceMapFragment target, View source) {
        this.target = target;

        // A required lookup stops with an error that names the field if the id is missing or the
        // view has another type, so the layout must contain both ids.
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_guidance, "field 'mVp'", ViewPager.class);
        target.mVpi = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vpi, "field 'mVpi'", ViewPagerIndicator.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GuidanceMapFragment target = this.target;
        // target also serves as the bound flag: it is cleared first, so a second unbind throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVp = null;
        target.mVpi = null;
    }
}
