/*
 * Looks up the header holder's section title and total price text views by id at construction and
 * sets both fields, then nulls them in unbind. The stored target is cleared first, so calling
 * unbind a second time throws IllegalStateException.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CarInsuranceFeeAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private CarInsuranceFeeAdapter.HeaderHolder target;

  @UiThread
  public CarInsuranceFeeAdapter$HeaderHolder_ViewBinding(CarInsuranceFeeAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is absent from the source view or is not a TextView.
    target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mTvHeader'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInsuranceFeeAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHeader = null;
    target.mTvTotalPrice = null;
  }
}
