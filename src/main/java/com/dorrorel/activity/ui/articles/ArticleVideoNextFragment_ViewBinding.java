/*
 * Binds the five views of ArticleVideoNextFragment from the inflated source view into its fields.
 * Each view is found by id and cast to the field's type, failing with an error that names the
 * field if the view is absent or of another type. unbind nulls those fields and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;

public class ArticleVideoNextFragment_ViewBinding implements Unbinder {
    private ArticleVideoNextFragment target;

    @UiThread
    public ArticleVideoNextFragment_ViewBinding(ArticleVideoNextFragment target, View source) {
        this.target = target;

        // The description string is what a failure message quotes, so it should name the field
        // actually assigned.
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
        target.mProgress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.topic_progress, "field 'mProgress'", ProgressBar.class);
        target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleVideoNextFragment target = this.target;
        // Because target is cleared before the fields are nulled, a repeated unbind is caught here
        // rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVp = null;
        target.mLoading = null;
        target.mStl = null;
        target.mProgress = null;
        target.mCl = null;
    }
}
