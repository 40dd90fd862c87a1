/*
 * Finds the fragment's annotated views in the source layout, assigns them to its fields, and
 * forwards clicks on four views to the fragment's handlers. The views that carry listeners are
 * kept in fields so unbind can detach them, and unbind clears every field it set. A binding can be
 * undone once; a second unbind throws.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.activity.view.MultiStateView;
import com.dorrorel.bbs.R;

public class CutPriceDetailFragment_ViewBinding implements Unbinder {
  private CutPriceDetailFragment target;

  /**
   * Kept only so unbind can remove their listeners; all four are null after unbind.
   */
  private View retryView;

  private View dialView;

  private View addressView;

  private View askPriceView;

  @UiThread
  public CutPriceDetailFragment_ViewBinding(final CutPriceDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and the quoted text names the field in that error.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MultiStateView.class);
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCutPercent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_cut_percent, "field 'mTvCutPercent'", TextView.class);
    target.mTvCutPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_cut_price, "field 'mTvCutPrice'", TextView.class);
    target.mTvCurrentPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_current_price, "field 'mTvCurrentPrice'", TextView.class);
    target.mTvGuidePrice = Utils.findRequiredViewAsType(source, R.id.tv_guide_price, "field 'mTvGuidePrice'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvShortName = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_short_name, "field 'mTvShortName'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.map_view, "field 'mMapView'", MapView.class);
    target.mTvDial = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_dial, "field 'mTvDial'", TextView.class);
    target.mViewHours = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_top_hours, "field 'mViewHours'");
    target.mCl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'mCl'", CoordinatorLayout.class);
    target.mTvCallFree = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_call_phone_free, "field 'mTvCallFree'", TextView.class);
    // rl_call is both a field and a click target, so it is found once as a plain View, cast for
    // mRlCall, and reused for the listener.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_call, "field 'mRlCall' and method 'onDialClick'");
    target.mRlCall = Utils.castView(view, com.dorrorel.activity.R.id.rl_call, "field 'mRlCall'", RelativeLayout.class);
    dialView = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable posted by an
    // earlier click has run, across all such listeners, so a double tap reaches onDialClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDialClick(p0);
      }
    });
    // The failure layout has no field, only the retry handler.
    view = Utils.findRequiredView(source, R.id.layout_failure, "method 'onRetryClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_address, "method 'onAddressClick'");
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddressClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ask_price, "method 'askPrice'");
    askPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.askPrice(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CutPriceDetailFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old views be released while the fragment object lives on.
    target.mMsv = null;
    target.mSdv = null;
    target.mTvName = null;
    target.mTvCutPercent = null;
    target.mTvCutPrice = null;
    target.mTvCurrentPrice = null;
    target.mTvGuidePrice = null;
    target.mTvTag = null;
    target.mTvAddress = null;
    target.mTvShortName = null;
    target.mMapView = null;
    target.mTvDial = null;
    target.mViewHours = null;
    target.mCl = null;
    target.mTvCallFree = null;
    target.mRlCall = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference
    // target.
    dialView.setOnClickListener(null);
    dialView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    askPriceView.setOnClickListener(null);
    askPriceView = null;
  }
}
