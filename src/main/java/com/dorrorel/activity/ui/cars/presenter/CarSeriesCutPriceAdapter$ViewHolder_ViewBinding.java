/*
 * Connects each field of a CarSeriesCutPriceAdapter.ViewHolder to the matching view inside the
 * item layout, and disconnects them again. The constructor looks up every view by id and assigns
 * it to the holder. unbind clears the holder reference and then every field it set. It may be
 * called only once per binding.
 */
package com.dorrorel.activity.ui.cars.presenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

public class CarSeriesCutPriceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks a binding that has already been
   * cleared.
   */
  private CarSeriesCutPriceAdapter.ViewHolder holder;

  @UiThread
  public CarSeriesCutPriceAdapter$ViewHolder_ViewBinding(CarSeriesCutPriceAdapter.ViewHolder target,
      View source) {
    this.holder = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted field name appears in that error message.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDecline = Utils.findRequiredViewAsType(source, R.id.tv_decline, "field 'mTvDecline'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'mTvRemain'", TextView.class);
    target.mTvDealer = Utils.findRequiredViewAsType(source, R.id.tv_dealer, "field 'mTvDealer'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    target.mTvCall = Utils.findRequiredViewAsType(source, R.id.tv_call_phone, "field 'mTvCall'", TextView.class);
    // tv_call_phone_free, view_top_hours and rl_call_phone come from com.dorrorel.activity.R. The rest
    // come from the imported com.dorrorel.bbs.R, matching the ViewHolder annotations.
    target.mTvCallFree = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_call_phone_free, "field 'mTvCallFree'", TextView.class);
    target.mBtnAsk = Utils.findRequiredViewAsType(source, R.id.btn_ask_price, "field 'mBtnAsk'", Button.class);
    // mViewHours is a plain View, so findRequiredView is used without a type cast.
    target.mViewHours = Utils.findRequiredView(source, com.dorrorel.activity.R.id.view_top_hours, "field 'mViewHours'");
    target.mRlCallPhone = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.rl_call_phone, "field 'mRlCallPhone'", RelativeLayout.class);
    target.mGudiePrice = Utils.findRequiredViewAsType(source, R.id.tv_guide_price, "field 'mGudiePrice'", TextView.class);
    target.mTvCaculator = Utils.findRequiredViewAsType(source, R.id.tv_calculator, "field 'mTvCaculator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSeriesCutPriceAdapter.ViewHolder target = this.holder;
    // A second unbind finds holder already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // holder is cleared before the fields, so any later call fails the null check above.
    this.holder = null;

    // Setting each bound field back to null stops the holder from keeping references to the item's
    // views after unbind.
    target.mSdv = null;
    target.mTvName = null;
    target.mTvDecline = null;
    target.mTvPrice = null;
    target.mTvRemain = null;
    target.mTvDealer = null;
    target.mTvTag = null;
    target.mTvCall = null;
    target.mTvCallFree = null;
    target.mBtnAsk = null;
    target.mViewHours = null;
    target.mRlCallPhone = null;
    target.mGudiePrice = null;
    target.mTvCaculator = null;
  }
}
