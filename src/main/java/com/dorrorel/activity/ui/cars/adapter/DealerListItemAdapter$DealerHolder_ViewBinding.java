/*
 * Binds the ten views of a dealer row into DealerHolder's fields from the given root view, and
 * nulls them all on unbind, throwing if unbind runs twice.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class DealerListItemAdapter$DealerHolder_ViewBinding implements Unbinder {
  private DealerListItemAdapter.DealerHolder target;

  @UiThread
  public DealerListItemAdapter$DealerHolder_ViewBinding(DealerListItemAdapter.DealerHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_dealer_name, "field 'mTvName'", TextView.class);
    // Field and id names cross here: mTvMiles holds tv_dealer_price and mTvEmpty holds
    // tv_dealer_miles, so the adapter's distance text lands in the tv_dealer_price view.
    target.mTvMiles = Utils.findRequiredViewAsType(source, R.id.tv_dealer_price, "field 'mTvMiles'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_dealer_address, "field 'mTvAddress'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_dealer_miles, "field 'mTvEmpty'", TextView.class);
    target.mTvDial = Utils.findRequiredViewAsType(source, R.id.tv_dial, "field 'mTvDial'", TextView.class);
    target.mTvDialFree = Utils.findRequiredViewAsType(source, R.id.tv_dial_free, "field 'mTvDialFree'", TextView.class);
    // The ask-price button id comes from com.dorrorel.bbs.R, unlike the other ids here.
    target.mBtnAskPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.btn_ask_price, "field 'mBtnAskPrice'", Button.class);
    // This is an untyped lookup, so the hours view is kept as a plain View.
    target.mViewHours = Utils.findRequiredView(source, R.id.view_top_hours, "field 'mViewHours'");
    target.mRlSpecialCar = Utils.findRequiredViewAsType(source, R.id.rl_special_car, "field 'mRlSpecialCar'", RelativeLayout.class);
    // Every lookup throws when its id is absent from source, so the row layout must contain all
    // ten ids.
    target.mRlTel = Utils.findRequiredViewAsType(source, R.id.rl_tel, "field 'mRlTel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerListItemAdapter.DealerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the guard above.
    this.target = null;

    target.mTvName = null;
    target.mTvMiles = null;
    target.mTvAddress = null;
    target.mTvEmpty = null;
    target.mTvDial = null;
    target.mTvDialFree = null;
    target.mBtnAskPrice = null;
    target.mViewHours = null;
    target.mRlSpecialCar = null;
    target.mRlTel = null;
  }
}
