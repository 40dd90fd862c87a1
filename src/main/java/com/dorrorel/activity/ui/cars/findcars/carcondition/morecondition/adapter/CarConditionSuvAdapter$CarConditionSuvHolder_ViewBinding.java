/*
 * Connects a CarConditionSuvHolder to the text view and frame layout inside its item view, and
 * later detaches them. The constructor fills both holder fields at once, and unbind nulls them and
 * may run only once.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.adapter;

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
  public CarConditionSuvAdapter$CarConditionSuvHolder_ViewBinding(CarConditionSuvAdapter.CarConditionSuvHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mTvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'mTvItem'", TextView.class);
    target.mFlItem = Utils.findRequiredViewAsType(source, R.id.fl_item, "field 'mFlItem'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionSuvAdapter.CarConditionSuvHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvItem = null;
    target.mFlItem = null;
  }
}
