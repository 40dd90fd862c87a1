/*
 * Connects CarFuelCostFragment's fields to the views of its fuel-cost layout and routes four
 * clicks into its single onViewClicked. The constructor assigns fields in lookup order and throws,
 * naming the field, if an id is missing or has the wrong type. The two help icons, the cover and
 * the ask-price button each get a debounced listener that passes the clicked view on. unbind nulls
 * all eleven fields and removes the four listeners; it may run once, and a second call throws
 * IllegalStateException.
 */
package com.dorrorel.activity.ui.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarFuelCostFragment_ViewBinding implements Unbinder {
  private CarFuelCostFragment target;

  /**
   * These four keep the clickable views so unbind can detach their listeners after the target's
   * fields are already nulled.
   */
  private View fuelCostHelpView;

  private View oilPriceHelpView;

  private View coverView;

  private View askPriceView;

  @UiThread
  public CarFuelCostFragment_ViewBinding(final CarFuelCostFragment target, View source) {
    this.target = target;

    View view;
    // tv_price and btn_ask_price come from com.dorrorel.bbs.R and the others from
    // com.dorrorel.activity.R. Every id must exist under source, or the constructor throws.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPriceUnit = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_price_unit, "field 'mTvPriceUnit'", TextView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_fuel_cost_help, "field 'mIvFuelCostHelp' and method 'onViewClicked'");
    target.mIvFuelCostHelp = Utils.castView(view, com.dorrorel.activity.R.id.iv_fuel_cost_help, "field 'mIvFuelCostHelp'", ImageView.class);
    fuelCostHelpView = view;
    // Every listener forwards the clicked view, so onViewClicked can pick its case by
    // view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvConsume = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_consume, "field 'mTvConsume'", TextView.class);
    target.mTvMileage = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_mileage, "field 'mTvMileage'", TextView.class);
    target.mTvOilPrice = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_oil_price, "field 'mTvOilPrice'", TextView.class);
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.iv_oil_price_help, "field 'mIvOilPriceHelp' and method 'onViewClicked'");
    target.mIvOilPriceHelp = Utils.castView(view, com.dorrorel.activity.R.id.iv_oil_price_help, "field 'mIvOilPriceHelp'", ImageView.class);
    oilPriceHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPopDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_pop_des, "field 'mTvPopDes'", TextView.class);
    target.mTvPopOilPriceDes = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_pop_oil_price_des, "field 'mTvPopOilPriceDes'", TextView.class);
    // The cover is both a field whose visibility the fragment toggles and a click source that
    // closes the popups.
    view = Utils.findRequiredView(source, com.dorrorel.activity.R.id.rl_cover, "field 'mRlCover' and method 'onViewClicked'");
    target.mRlCover = Utils.castView(view, com.dorrorel.activity.R.id.rl_cover, "field 'mRlCover'", RelativeLayout.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ask_price, "field 'mBtnAskPrice' and method 'onViewClicked'");
    target.mBtnAskPrice = Utils.castView(view, R.id.btn_ask_price, "field 'mBtnAskPrice'", Button.class);
    askPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarFuelCostFragment target = this.target;
    // Nulling this.target first makes a repeated unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPrice = null;
    target.mTvPriceUnit = null;
    target.mIvFuelCostHelp = null;
    target.mTvConsume = null;
    target.mTvMileage = null;
    target.mTvOilPrice = null;
    target.mIvOilPriceHelp = null;
    target.mTvPopDes = null;
    target.mTvPopOilPriceDes = null;
    target.mRlCover = null;
    target.mBtnAskPrice = null;

    // Detaching the listeners drops their reference to the fragment, captured as final target in
    // the constructor.
    fuelCostHelpView.setOnClickListener(null);
    fuelCostHelpView = null;
    oilPriceHelpView.setOnClickListener(null);
    oilPriceHelpView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    askPriceView.setOnClickListener(null);
    askPriceView = null;
  }
}
