/*
 * Binds the fragment's tab strip and pager fields to views found by id in the given root, and
 * unbind nulls them again. A missing view fails the lookup with an exception, and calling unbind
 * twice throws.
 */
package com.dorrorel.activity.ui.culturesubpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;

public class CultureSubpageFragment_ViewBinding implements Unbinder {
    private CultureSubpageFragment target;

    @UiThread
    public CultureSubpageFragment_ViewBinding(CultureSubpageFragment target, View source) {
        this.target = target;

        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CultureSubpageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a second unbind throw.
        this.target = null;

        target.mStl = null;
        target.mVp = null;
    }
}
