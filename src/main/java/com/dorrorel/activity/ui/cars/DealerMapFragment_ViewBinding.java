/*
 * Connects DealerMapFragment's view fields and click handlers to an inflated layout for
 * ButterKnife, and undoes that in unbind. The constructor looks up each required view and fails
 * with the field or method name in the message when a view is missing or of the wrong type. It
 * then sets debouncing listeners that call toMyLocate and toNavigation. unbind clears the
 * fragment's view fields and both listeners, and it may run only once.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.dorrorel.activity.R;

public class DealerMapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a second unbind finds it null and throws.
   */
  private DealerMapFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View locationView;

  private View navigationView;

  @UiThread
  public DealerMapFragment_ViewBinding(final DealerMapFragment target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mDealerLayout = Utils.findRequiredViewAsType(source, R.id.layout_dealer, "field 'mDealerLayout'", LinearLayout.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_dealer_name, "field 'mTvName'", TextView.class);
    target.mTvMiles = Utils.findRequiredViewAsType(source, R.id.tv_miles, "field 'mTvMiles'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_dealer_address, "field 'mTvAddress'", TextView.class);
    target.mCl = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_location, "method 'toMyLocate'");
    locationView = view;
    // DebouncingOnClickListener drops rapid repeated taps before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toMyLocate(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_navigation, "method 'toNavigation'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toNavigation(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.mDealerLayout = null;
    target.mTvName = null;
    target.mTvMiles = null;
    target.mTvAddress = null;
    target.mCl = null;

    // Removing the listeners drops their references to the fragment.
    locationView.setOnClickListener(null);
    locationView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
