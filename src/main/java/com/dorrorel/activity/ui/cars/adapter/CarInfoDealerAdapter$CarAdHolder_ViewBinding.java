/*
 * Binds the ad row holder's single Fresco image view, then releases it again. The constructor does
 * the binding. unbind may run only once.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrorel.bbs.R;

/**
 * Fills CarAdHolder's field from the inflated view. The unqualified id here comes from
 * com.dorrorel.bbs.R.
 */
public class CarInfoDealerAdapter$CarAdHolder_ViewBinding implements Unbinder {
  private CarInfoDealerAdapter.CarAdHolder target;

  @UiThread
  public CarInfoDealerAdapter$CarAdHolder_ViewBinding(CarInfoDealerAdapter.CarAdHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming field 'mSdv' if the layout has no view with this id or
    // the view is not a SimpleDraweeView.
    target.mSdv = Utils.findRequiredViewAsType(source, R.id.sdv, "field 'mSdv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoDealerAdapter.CarAdHolder target = this.target;
    // A second unbind call fails here, because the first call cleared target before it nulled the
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdv = null;
  }
}
