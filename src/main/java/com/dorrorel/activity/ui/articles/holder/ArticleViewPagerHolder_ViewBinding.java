/*
 * Looks up the pager, its indicator and the label view in the source view and stores them on an
 * ArticleViewPagerHolder, and unbind later nulls those same fields.
 */
package com.dorrorel.activity.ui.articles.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;
import com.dorrorel.bbs.R;

/**
 * @see ArticleViewPagerHolder
 */
public class ArticleViewPagerHolder_ViewBinding implements Unbinder {
    private ArticleViewPagerHolder target;

    @UiThread
    public ArticleViewPagerHolder_ViewBinding(ArticleViewPagerHolder target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in source with the named type; the quoted string names
        // the field in the error ButterKnife raises when it does not.
        target.mLvp = Utils.findRequiredViewAsType(source, R.id.lvp, "field 'mLvp'", LoopViewPager.class);
        target.mVpIndicator = Utils.findRequiredViewAsType(source, R.id.vpi, "field 'mVpIndicator'", ViewPagerIndicator.class);
        target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleViewPagerHolder target = this.target;
        // A second unbind throws, because the first one clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLvp = null;
        target.mVpIndicator = null;
        target.mTvLabel = null;
    }
}
