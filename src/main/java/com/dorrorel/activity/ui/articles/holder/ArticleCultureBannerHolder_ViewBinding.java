/*
 * Butter Knife binding for the carousel holder. The constructor fills the looping pager, page
 * indicator and label fields from the views with matching ids under the given root through
 * required, type-checked lookups. Unbind nulls all three, so the holder must not touch them
 * afterwards.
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

public class ArticleCultureBannerHolder_ViewBinding implements Unbinder {
  private ArticleCultureBannerHolder target;

  @UiThread
  public ArticleCultureBannerHolder_ViewBinding(ArticleCultureBannerHolder target, View source) {
    this.target = target;

    target.mLvp = Utils.findRequiredViewAsType(source, R.id.lvp, "field 'mLvp'", LoopViewPager.class);
    target.mVpIndicator = Utils.findRequiredViewAsType(source, R.id.vpi, "field 'mVpIndicator'", ViewPagerIndicator.class);
    target.mTvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mTvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCultureBannerHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvp = null;
    target.mVpIndicator = null;
    target.mTvLabel = null;
  }
}
