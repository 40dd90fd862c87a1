/*
 * Binds a CarLoanHolder's eleven text views by id from its loan card view, and clears them again
 * on unbind. No listeners are attached, so unbind only has to null the holder fields. A second
 * call to unbind throws.
 */
package com.dorrorel.activity.ui.cars.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrorel.bbs.R;

public class CarSeriesCarsFragment$CarListAdapter$CarLoanHolder_ViewBinding implements Unbinder
{
    /**
     * Non-null only between construction and the first unbind.
     */
    private CarSeriesCarsFragment.CarListAdapter.CarLoanHolder target;

    @UiThread
    public CarSeriesCarsFragment$CarListAdapter$CarLoanHolder_ViewBinding(CarSeriesCarsFragment.CarListAdapter.CarLoanHolder target, View source)
    {
        super();
        this.target = target;
        // Each lookup throws when the id is missing from source or the view is not a TextView, and
        // the quoted field name goes into the message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field \'mTvTitle\'", TextView.class);
        target.mTvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field \'mTvYear\'", TextView.class);
        // Ids come from two different resource classes, so each must define the id used here.
        target.mTvYearIntro = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_year_intro, "field \'mTvYearIntro\'", TextView.class);
        target.mTvFeature1 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_feature1, "field \'mTvFeature1\'", TextView.class);
        target.mTvFeature2 = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_feature2, "field \'mTvFeature2\'", TextView.class);
        target.mTvFirstPay = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_first_pay, "field \'mTvFirstPay\'", TextView.class);
        target.mTvMonthRent = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_month_rent, "field \'mTvMonthRent\'", TextView.class);
        target.mTvMonthCount = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_month_count, "field \'mTvMonthCount\'", TextView.class);
        target.mTvPlanTitle = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_plan_title, "field \'mTvPlanTitle\'", TextView.class);
        target.mTvPlan = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_plan, "field \'mTvPlan\'", TextView.class);
        target.mTvApply = Utils.findRequiredViewAsType(source, com.dorrorel.activity.R.id.tv_apply, "field \'mTvApply\'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CarSeriesCarsFragment.CarListAdapter.CarLoanHolder target = this.target;
        if(target != null) {
            // Nulling target first means a repeated unbind falls through to the exception below.
            this.target = null;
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
            return;
        }

        // Thrown for every unbind after the first on the same binding.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
