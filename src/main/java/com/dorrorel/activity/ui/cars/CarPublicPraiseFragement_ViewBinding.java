/*
 * Connects CarPublicPraiseFragement's three view fields to views in its inflated layout and sends
 * clicks on the failure layout to onRefreshClick. unbind undoes this, and calling it a second time
 * throws.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.R;
import com.dorrorel.lib.widgets.layout.MultiStateLayout;

public class CarPublicPraiseFragement_ViewBinding implements Unbinder {
  private CarPublicPraiseFragement target;

  private View failureView;

  @UiThread
  public CarPublicPraiseFragement_ViewBinding(final CarPublicPraiseFragement target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type.
    target.mRootMsv = Utils.findRequiredViewAsType(source, R.id.root_msv, "field 'mRootMsv'", MultiStateLayout.class);
    target.mStl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.vp, "field 'mVp'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.layout_failure, "method 'onRefreshClick'");
    failureView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarPublicPraiseFragement target = this.target;
    // The target is cleared first, so a second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootMsv = null;
    target.mStl = null;
    target.mVp = null;

    // Removing the listener drops its reference to the fragment before the view reference is
    // released.
    failureView.setOnClickListener(null);
    failureView = null;
  }
}
