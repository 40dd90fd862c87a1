/*
 * ButterKnife binding for the head picture holder. It looks up the looping pager and its indicator
 * by id and assigns them to the holder's fields, and unbind nulls them. A missing id or a view of
 * the wrong type makes findRequiredViewAsType throw.
 */
package com.dorrorel.activity.ui.xbb.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;

public class XbbHeadPicHolder_ViewBinding implements Unbinder {
    private XbbHeadPicHolder target;

    @UiThread
    public XbbHeadPicHolder_ViewBinding(XbbHeadPicHolder target, View source) {
        this.target = target;

        target.mLoopVp = Utils.findRequiredViewAsType(source, R.id.loop_vp, "field 'mLoopVp'", LoopViewPager.class);
        target.mVpi = Utils.findRequiredViewAsType(source, R.id.vp_expressions_indicator, "field 'mVpi'", ViewPagerIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XbbHeadPicHolder target = this.target;
        // unbind clears target first, so calling it a second time throws instead of touching the
        // holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoopVp = null;
        target.mVpi = null;
    }
}
