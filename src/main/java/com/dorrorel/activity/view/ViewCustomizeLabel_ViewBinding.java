/*
 * Looks up ViewCustomizeLabel's pager and indicator fields by id in a source view and clears them
 * again on unbind. Each lookup is required, so a layout missing either id fails at bind time.
 */
package com.dorrorel.activity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.view.vp.ViewPagerIndicator;

public class ViewCustomizeLabel_ViewBinding implements Unbinder {
  private ViewCustomizeLabel target;

  @UiThread
  public ViewCustomizeLabel_ViewBinding(ViewCustomizeLabel target) {
    // Uses the target itself as the view to search.
    this(target, target);
  }

  @UiThread
  public ViewCustomizeLabel_ViewBinding(ViewCustomizeLabel target, View source) {
    this.target = target;

    target.mVpLabel = Utils.findRequiredViewAsType(source, R.id.vp_label, "field 'mVpLabel'", ViewPager.class);
    target.mVpiLabel = Utils.findRequiredViewAsType(source, R.id.vpi_label, "field 'mVpiLabel'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewCustomizeLabel target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpLabel = null;
    target.mVpiLabel = null;
  }
}
