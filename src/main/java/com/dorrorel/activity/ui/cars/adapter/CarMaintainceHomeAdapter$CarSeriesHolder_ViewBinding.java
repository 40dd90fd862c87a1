/*
 * Binds the nine views of a CarSeriesHolder row to the holder's fields by id, and releases them in
 * unbind. The constructor must run once with the inflated row before the holder's fields are read,
 * and unbind may run only once after that.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

/**
 * Holds the holder between construction and unbind. A null here means the bindings were already
 * cleared.
 */
public class CarMaintainceHomeAdapter$CarSeriesHolder_ViewBinding implements Unbinder {
  private CarMaintainceHomeAdapter.CarSeriesHolder target;

  @UiThread
  public CarMaintainceHomeAdapter$CarSeriesHolder_ViewBinding(
      CarMaintainceHomeAdapter.CarSeriesHolder target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class. The quoted
    // field name goes into the message, so a layout missing any of these views fails at bind time,
    // not at first use.
    target.viewCar = Utils.findRequiredViewAsType(source, R.id.view_car, "field 'viewCar'", RelativeLayout.class);
    target.viewFuelCost = Utils.findRequiredViewAsType(source, R.id.view_fuel_cost, "field 'viewFuelCost'", RelativeLayout.class);
    target.viewMaintainCost = Utils.findRequiredViewAsType(source, R.id.view_maintain_cost, "field 'viewMaintainCost'", RelativeLayout.class);
    target.viewInsuranceCost = Utils.findRequiredViewAsType(source, R.id.view_insurance_cost, "field 'viewInsuranceCost'", RelativeLayout.class);
    // This id comes from com.dorrorel.bbs.R and the rest from com.dorrorel.activity.R, matching
    // the holder's annotations.
    target.mTvCarName = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_car_name, "field 'mTvCarName'", TextView.class);
    target.mTvCarPrice = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'mTvCarPrice'", TextView.class);
    target.mTvFuelCostName = Utils.findRequiredViewAsType(source, R.id.tv_fuel_cost_name, "field 'mTvFuelCostName'", TextView.class);
    target.tvMaintainCostName = Utils.findRequiredViewAsType(source, R.id.tv_maintain_cost_name, "field 'tvMaintainCostName'", TextView.class);
    target.tvInsuranceCostName = Utils.findRequiredViewAsType(source, R.id.tv_insurance_cost_name, "field 'tvInsuranceCostName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMaintainceHomeAdapter.CarSeriesHolder target = this.target;
    // Nulling this.target before clearing the fields makes a second unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCar = null;
    target.viewFuelCost = null;
    target.viewMaintainCost = null;
    target.viewInsuranceCost = null;
    target.mTvCarName = null;
    target.mTvCarPrice = null;
    target.mTvFuelCostName = null;
    target.tvMaintainCostName = null;
    target.tvInsuranceCostName = null;
  }
}
