/*
 * Fills the fee row's title, subtitle and price text views and its divider from the item view at
 * construction, and nulls all four in unbind. The target reference is cleared before the fields,
 * so a repeated unbind throws IllegalStateException. A typed lookup fails if its id is missing or
 * names a view that is not a TextView.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarInsuranceFeeAdapter$NormalHolder_ViewBinding implements Unbinder {
  private CarInsuranceFeeAdapter.NormalHolder target;

  @UiThread
  public CarInsuranceFeeAdapter$NormalHolder_ViewBinding(CarInsuranceFeeAdapter.NormalHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.text_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTvPrice'", TextView.class);
    // The divider only has to exist. Any View type is accepted, and its id comes from the
    // com.dorrorel.bbs R class.
    target.mDivider = Utils.findRequiredView(source, com.dorrorel.bbs.R.id.divider, "field 'mDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInsuranceFeeAdapter.NormalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvPrice = null;
    target.mDivider = null;
  }
}
