/*
 * Wires the dealer row's holder to its twelve views and releases them on unbind. Here the
 * unqualified R is com.dorrorel.activity.R. The ask-price button and the empty-text view are
 * resolved from com.dorrorel.bbs.R instead. Every lookup is required, so a layout lacking any of
 * these ids fails when the holder is constructed, not later at bind time.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarInfoDealerAdapter$DealerHolder_ViewBinding implements Unbinder {
  private CarInfoDealerAdapter.DealerHolder target;

  @UiThread
  public CarInfoDealerAdapter$DealerHolder_ViewBinding(CarInfoDealerAdapter.DealerHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_dealer_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_dealer_price, "field 'mTvPrice'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_dealer_address, "field 'mTvAddress'", TextView.class);
    target.mTvMiles = Utils.findRequiredViewAsType(source, R.id.tv_dealer_miles, "field 'mTvMiles'", TextView.class);
    target.mTvDial = Utils.findRequiredViewAsType(source, R.id.tv_dial, "field 'mTvDial'", TextView.class);
    // A Button is expected here. A view of another class under this id makes the typed lookup
    // throw.
    target.mBtnAskPrice = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.btn_ask_price, "field 'mBtnAskPrice'", Button.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, com.dorrorel.bbs.R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mDealerLayout = Utils.findRequiredViewAsType(source, R.id.ll_dealer, "field 'mDealerLayout'", LinearLayout.class);
    // This is only a presence check, with no type check, because the target field is a plain View.
    target.mViewHours = Utils.findRequiredView(source, R.id.view_top_hours, "field 'mViewHours'");
    target.mRlSpecialCar = Utils.findRequiredViewAsType(source, R.id.rl_special_car, "field 'mRlSpecialCar'", RelativeLayout.class);
    target.mTvDialFree = Utils.findRequiredViewAsType(source, R.id.tv_dial_free, "field 'mTvDialFree'", TextView.class);
    target.mRlTel = Utils.findRequiredViewAsType(source, R.id.rl_tel, "field 'mRlTel'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoDealerAdapter.DealerHolder target = this.target;
    // Guards against a second unbind. target is nulled right after this check, before the fields
    // are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvAddress = null;
    target.mTvMiles = null;
    target.mTvDial = null;
    target.mBtnAskPrice = null;
    target.mTvEmpty = null;
    target.mDealerLayout = null;
    target.mViewHours = null;
    target.mRlSpecialCar = null;
    target.mTvDialFree = null;
    target.mRlTel = null;
  }
}
