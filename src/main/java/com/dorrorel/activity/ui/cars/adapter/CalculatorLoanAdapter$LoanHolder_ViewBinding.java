/*
 * Butter Knife view binding for the loan option holder: it finds the required name text view by id
 * when constructed and clears it on unbind.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.activity.R;

public class CalculatorLoanAdapter$LoanHolder_ViewBinding implements Unbinder {
  private CalculatorLoanAdapter.LoanHolder target;

  @UiThread
  public CalculatorLoanAdapter$LoanHolder_ViewBinding(CalculatorLoanAdapter.LoanHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_Name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculatorLoanAdapter.LoanHolder target = this.target;
    // Unbinding twice throws, since the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
