/*
 * Unbinder for CarConditionSuvAdapter.CarConditionSuvHolder. The constructor finds the holder's
 * label TextView and its FrameLayout in the source view and stores them on the holder, and unbind
 * clears them. Its target reference is its only state, so unbind can succeed just once and a
 * second call throws.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarConditionSuvAdapter$CarConditionSuvHolder_ViewBinding implements Unbinder {
  private CarConditionSuvAdapter.CarConditionSuvHolder target;

  @UiThread
  public CarConditionSuvAdapter$CarConditionSuvHolder_ViewBinding(
      CarConditionSuvAdapter.CarConditionSuvHolder target, View source) {
    this.target = target;

    target.mTvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'mTvItem'", TextView.class);
    target.mFlItem = Utils.findRequiredViewAsType(source, R.id.fl_item, "field 'mFlItem'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionSuvAdapter.CarConditionSuvHolder target = this.target;
    // A null target means unbind already ran, so throwing here makes a repeated release fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvItem = null;
    target.mFlItem = null;
  }
}
