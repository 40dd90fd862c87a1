package com.dorrorel.activity.ui.cars;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host that the route "/cars/calculator" starts: the purchase cost calculator (CalculatorFragmentNew), with the route's extras as its arguments.
 */
@Route(path = "/cars/calculator")
public class CalculatorActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return CalculatorFragmentNew.class.getName();
    }
}
