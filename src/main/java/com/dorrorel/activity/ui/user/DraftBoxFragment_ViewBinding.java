/*
 * Fills four view fields of a DraftBoxFragment from an inflated layout and later clears them. The
 * constructor looks up each view by id and casts it to the expected type, and fails if a view is
 * missing. A call to unbind nulls those fields, and it works only once.
 */
package com.dorrorel.activity.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;

public class DraftBoxFragment_ViewBinding implements Unbinder {
    private DraftBoxFragment target;

    @UiThread
    public DraftBoxFragment_ViewBinding(DraftBoxFragment target, View source) {
        this.target = target;

        target.mRlStl = Utils.findRequiredViewAsType(source, R.id.rl_stl, "field 'mRlStl'", RelativeLayout.class);
        // The tab strip, pager and coordinator ids come from a different R class than the id of
        // the first view.
        target.mStl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vp, "field 'mVp'", ViewPager.class);
        target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftBoxFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is cleared before the fields are, a second call to unbind finds null and
        // throws instead of clearing the fields again.
        this.target = null;

        target.mRlStl = null;
        target.mStl = null;
        target.mVp = null;
        target.mCl = null;
    }
}
