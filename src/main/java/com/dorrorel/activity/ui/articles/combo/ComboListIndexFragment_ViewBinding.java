/*
 * Connects a ComboListIndexFragment to its inflated layout by looking up the tab strip, pager and
 * coordinator layout by id and storing them in the fragment's fields. There are no listeners, so
 * unbind only nulls those fields and releases the target.
 */
package com.dorrorel.activity.ui.articles.combo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.bbs.R;
import com.dorrorel.lib.widgets.view.vp.NoneSwipeViewPager;

public class ComboListIndexFragment_ViewBinding implements Unbinder {
  private ComboListIndexFragment target;

  @UiThread
  public ComboListIndexFragment_ViewBinding(ComboListIndexFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to have the stated type, so a layout without
    // these ids fails here rather than later.
    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoneSwipeViewPager.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComboListIndexFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStl = null;
    target.mVp = null;
    target.mCl = null;
  }
}
