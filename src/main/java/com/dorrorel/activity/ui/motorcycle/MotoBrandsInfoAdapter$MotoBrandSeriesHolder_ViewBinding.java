/*
 * Generated ButterKnife binder for a brand-series row. It looks up five views by id in the row and
 * assigns them to the holder's fields, and unbind nulls them again. A lookup fails if its id is
 * missing from the inflated layout.
 */
package com.dorrorel.activity.ui.motorcycle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class MotoBrandsInfoAdapter$MotoBrandSeriesHolder_ViewBinding implements Unbinder {
  private MotoBrandsInfoAdapter.MotoBrandSeriesHolder target;

  @UiThread
  public MotoBrandsInfoAdapter$MotoBrandSeriesHolder_ViewBinding(MotoBrandsInfoAdapter.MotoBrandSeriesHolder target, View source) {
    this.target = target;

    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvVR = Utils.findRequiredViewAsType(source, R.id.tv_vr, "field 'mTvVR'", TextView.class);
    // Takes its id from the activity R class, unlike the other four ids, which matches the
    // holder's annotation for this field.
    target.mTvWholeInfo = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_whole_info, "field 'mTvWholeInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotoBrandsInfoAdapter.MotoBrandSeriesHolder target = this.target;
    // Guards against a second unbind, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvVR = null;
    target.mTvWholeInfo = null;
  }
}
