package com.dorrorel.activity.ui.user;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.groups.WebPathsKt;

/**
 * The host of the loan page ({@link LoanWebViewFragment}, route {@link WebPathsKt#LOAN_WEB_VIEW_PATH}): the car
 * and loan terms come under "key_car_id", "key_load_percent" and "key_loan_year".
 */
@Route(path = WebPathsKt.LOAN_WEB_VIEW_PATH)
public class LoanWebViewActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return LoanWebViewFragment.class.getName();
    }
}
