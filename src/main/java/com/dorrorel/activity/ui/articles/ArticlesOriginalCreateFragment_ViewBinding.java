/*
 * Connects three views of the fragment's layout to its fields and later clears them. The
 * constructor looks each one up by id in the source view and fails if any is missing or has the
 * wrong type. unbind sets the fields to null along with the stored target, so calling it a second
 * time throws.
 */
package com.dorrorel.activity.ui.articles;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

public class ArticlesOriginalCreateFragment_ViewBinding implements Unbinder {
  private ArticlesOriginalCreateFragment target;

  @UiThread
  public ArticlesOriginalCreateFragment_ViewBinding(ArticlesOriginalCreateFragment target,
      View source) {
    this.target = target;

    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoneSwipeViewPager.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticlesOriginalCreateFragment target = this.target;
    // Clearing target first means each binder instance can perform exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStl = null;
    target.mVp = null;
    target.mCl = null;
  }
}
