/*
 * Connects ArticleLiveHeadPicHolder's pager and indicator fields to the views with those ids under
 * the given root view, and throws if either is absent or of another type. unbind sets both fields
 * to null and drops the holder, so a second call throws IllegalStateException.
 */
package com.dorrorel.activity.ui.articles.live.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.activity.view.vp.LoopViewPager;
import com.dorrorel.activity.view.vp.ViewPagerIndicator;

public class ArticleLiveHeadPicHolder_ViewBinding implements Unbinder {
  private ArticleLiveHeadPicHolder target;

  @UiThread
  public ArticleLiveHeadPicHolder_ViewBinding(ArticleLiveHeadPicHolder target, View source) {
    this.target = target;

    target.mLoopVp = Utils.findRequiredViewAsType(source, R.id.loop_vp, "field 'mLoopVp'", LoopViewPager.class);
    target.mVpi = Utils.findRequiredViewAsType(source, R.id.vp_expressions_indicator, "field 'mVpi'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleLiveHeadPicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind finds null and throws.
    this.target = null;

    target.mLoopVp = null;
    target.mVpi = null;
  }
}
