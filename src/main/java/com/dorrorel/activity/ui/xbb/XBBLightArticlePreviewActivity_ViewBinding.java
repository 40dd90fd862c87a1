/*
 * Binds three views of the light-article preview activity into its fields: the pager, a
 * multi-state view and the coordinator layout. unbind nulls them again. No click listeners are
 * attached.
 */
package com.dorrorel.activity.ui.xbb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.HackyViewPager;

public class XBBLightArticlePreviewActivity_ViewBinding implements Unbinder {
    private XBBLightArticlePreviewActivity target;

    @UiThread
    public XBBLightArticlePreviewActivity_ViewBinding(XBBLightArticlePreviewActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XBBLightArticlePreviewActivity_ViewBinding(XBBLightArticlePreviewActivity target, View source) {
        this.target = target;

        target.mHvp = Utils.findRequiredViewAsType(source, R.id.hvp, "field 'mHvp'", HackyViewPager.class);
        target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XBBLightArticlePreviewActivity target = this.target;
        // The first unbind clears the target, so a second one throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHvp = null;
        target.mMsv = null;
        target.mCl = null;
    }
}
