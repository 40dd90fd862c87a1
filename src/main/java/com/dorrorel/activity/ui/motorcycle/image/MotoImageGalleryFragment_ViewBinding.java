/*
 * Connects MotoImageGalleryFragment's annotated view fields and its retry click to views in the
 * inflated layout, and releases them again. The constructor looks up each required view, failing
 * if one is missing or of the wrong type, and wires layout_black_failure to retry through a
 * debouncing listener. unbind clears the fields and that listener and may run only once.
 */
package com.dorrorel.activity.ui.motorcycle.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;
import com.dorrorel.lib.widgets.layout.PlaceHolderView;

public class MotoImageGalleryFragment_ViewBinding implements Unbinder {
  private MotoImageGalleryFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View retryView;

  @UiThread
  public MotoImageGalleryFragment_ViewBinding(final MotoImageGalleryFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the view is absent or of another type; the quoted text names the
    // field in that error.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mVpMsv = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.msv_vp, "field 'mVpMsv'", MultiStateView.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.layout_loading, "field 'mLayoutLoading'", PlaceHolderView.class);
    target.mFurtherActionView = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mFurtherActionView'", FurtherActionView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.layout_black_failure, "method 'retry'");
    retryView = view;
    // The debouncing listener drops clicks that arrive before the first one has been handled, so a
    // double tap starts retry only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retry(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MotoImageGalleryFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMsv = null;
    target.mVp = null;
    target.mStl = null;
    target.mCl = null;
    target.mVpMsv = null;
    target.mLayoutLoading = null;
    target.mFurtherActionView = null;

    // Removing the listener drops its reference to the fragment before the view reference is
    // released.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
