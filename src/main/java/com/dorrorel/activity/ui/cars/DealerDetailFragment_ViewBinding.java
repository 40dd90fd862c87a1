/*
 * Binds the dealer detail layout into the fragment's view fields and sends taps on six views to
 * its handlers through debouncing click listeners. The constructor runs on the UI thread. Four
 * views are both fields and click targets, and two exist only to receive clicks. unbind nulls the
 * fields and detaches every listener, and it may run only once.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.activity.view.NoneSwipeViewPager;
import com.dorrorel.bbs.R;
import com.dorrorel.comp.views.FurtherActionView;

public class DealerDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are already cleared.
   */
  private DealerDetailFragment fragment;

  /**
   * Click-target views are kept so unbind can remove their listeners.
   */
  private View seriesView;

  private View callPhoneView;

  private View rlPhoneView;

  private View failureView;

  private View mapClickView;

  private View addressView;

  @UiThread
  public DealerDetailFragment_ViewBinding(final DealerDetailFragment target, View source) {
    this.fragment = target;

    View view;
    // A missing view or a view of the wrong type makes the required lookup throw.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_address, "field 'mTvAddress'", TextView.class);
    // tv_series is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.tv_series, "field 'mTvSeries' and method 'selectSeries'");
    target.mTvSeries = Utils.castView(view, com.dorrorel.activity.R.id.tv_series, "field 'mTvSeries'", TextView.class);
    seriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectSeries(p0);
      }
    });
    target.mStl = Utils.findRequiredViewAsType(source, R.id.stl, "field 'mStl'", SmartTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoneSwipeViewPager.class);
    target.mViewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mViewBottom'", RelativeLayout.class);
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.map_view, "field 'mMapView'", MapView.class);
    target.mShareActionView = Utils.findRequiredViewAsType(source, R.id.fav, "field 'mShareActionView'", FurtherActionView.class);
    // tv_call_phone and rl_phone both lead to dialPhone, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "field 'mTvDial' and method 'dialPhone'");
    target.mTvDial = Utils.castView(view, R.id.tv_call_phone, "field 'mTvDial'", TextView.class);
    callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPhone(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_phone, "field 'mRlPhone' and method 'dialPhone'");
    target.mRlPhone = Utils.castView(view, com.dorrorel.activity.R.id.rl_phone, "field 'mRlPhone'", RelativeLayout.class);
    rlPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPhone(p0);
      }
    });
    // layout_failure has no field; it only triggers a reload.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onReloadClick'");
    failureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick(p0);
      }
    });
    // view_map and rl_address both open the map screen.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_map, "method 'toMap'");
    mapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMap(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_address, "method 'toMap'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMap(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerDetailFragment target = this.fragment;
    // A second unbind throws, because the fragment reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mMsv = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvSeries = null;
    target.mStl = null;
    target.mVp = null;
    target.mViewBottom = null;
    target.mCl = null;
    target.mMapView = null;
    target.mShareActionView = null;
    target.mTvDial = null;
    target.mRlPhone = null;

    // Detaching the listeners drops their references to the fragment along with the view
    // references.
    seriesView.setOnClickListener(null);
    seriesView = null;
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    failureView.setOnClickListener(null);
    failureView = null;
    mapClickView.setOnClickListener(null);
    mapClickView = null;
    addressView.setOnClickListener(null);
    addressView = null;
  }
}
