/*
 * Sets the car row holder's name, price and level texts and its indicator view from the row view,
 * and nulls all four on unbind. A missing id, or a text id that is not a TextView, throws during
 * construction, and a second unbind throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarImageCarListAdapter$ViewNormalHolder_ViewBinding implements Unbinder {
  private CarImageCarListAdapter.ViewNormalHolder target;

  @UiThread
  public CarImageCarListAdapter$ViewNormalHolder_ViewBinding(
      CarImageCarListAdapter.ViewNormalHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    // The price view must exist in the row layout even though bindCar always sets it GONE.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mViewIndicator = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_indicator, "field 'mViewIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CarImageCarListAdapter.ViewNormalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvLevel = null;
    target.mViewIndicator = null;
  }
}
