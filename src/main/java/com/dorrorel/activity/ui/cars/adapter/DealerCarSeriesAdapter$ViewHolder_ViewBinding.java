/*
 * Binds the series row holder: it looks up the image, name, price, rank container and indicator
 * views inside the given root view, casts each to its field type and stores it, and unbind clears
 * all five fields.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class DealerCarSeriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DealerCarSeriesAdapter.ViewHolder target;

  @UiThread
  public DealerCarSeriesAdapter$ViewHolder_ViewBinding(DealerCarSeriesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or, for typed lookups, if the view is
    // not of the requested class, so a layout change shows up when the holder is created.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    // ll_order and view_indicator resolve through com.dorrorel.activity.R, the rest through
    // com.dorrorel.bbs.R.
    target.mIvRank = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.ll_order, "field 'mIvRank'", LinearLayout.class);
    target.mViewIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mViewIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerCarSeriesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields so that a repeated unbind hits the guard above.
    this.target = null;

    target.mSdv = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mIvRank = null;
    target.mViewIndicator = null;
  }
}
