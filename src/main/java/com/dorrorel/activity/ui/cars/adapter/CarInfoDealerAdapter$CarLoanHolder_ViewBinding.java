/*
 * Wires the eleven text views of the loan row's holder from its inflated layout, and clears them
 * on unbind. The lookups run at construction in declaration order. The first missing or mistyped
 * id throws, and the fields after it stay unset. The ids come from two R classes: the two
 * unqualified ones from the imported com.dorrorel.bbs.R, and the rest from
 * com.dorrorel.activity.R.
 */
package com.dorrorel.activity.ui.cars.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarInfoDealerAdapter$CarLoanHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, so this binding no longer references the
   * holder and a repeated unbind can be detected.
   */
  private CarInfoDealerAdapter.CarLoanHolder target;

  @UiThread
  public CarInfoDealerAdapter$CarLoanHolder_ViewBinding(CarInfoDealerAdapter.CarLoanHolder target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and to be a TextView. Otherwise ButterKnife throws,
    // and its message uses the quoted field name.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'mTvYear'", TextView.class);
    target.mTvYearIntro = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_year_intro, "field 'mTvYearIntro'", TextView.class);
    target.mTvFeature1 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_feature1, "field 'mTvFeature1'", TextView.class);
    target.mTvFeature2 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_feature2, "field 'mTvFeature2'", TextView.class);
    target.mTvFirstPay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_first_pay, "field 'mTvFirstPay'", TextView.class);
    target.mTvMonthRent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_month_rent, "field 'mTvMonthRent'", TextView.class);
    target.mTvMonthCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_month_count, "field 'mTvMonthCount'", TextView.class);
    target.mTvPlanTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_plan_title, "field 'mTvPlanTitle'", TextView.class);
    target.mTvPlan = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_plan, "field 'mTvPlan'", TextView.class);
    target.mTvApply = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_apply, "field 'mTvApply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarInfoDealerAdapter.CarLoanHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the null check above and throws
    // instead of running twice.
    this.target = null;

    // Nulling every bound field drops the holder's references to the views of the unbound layout.
    target.mTvTitle = null;
    target.mTvYear = null;
    target.mTvYearIntro = null;
    target.mTvFeature1 = null;
    target.mTvFeature2 = null;
    target.mTvFirstPay = null;
    target.mTvMonthRent = null;
    target.mTvMonthCount = null;
    target.mTvPlanTitle = null;
    target.mTvPlan = null;
    target.mTvApply = null;
  }
}
