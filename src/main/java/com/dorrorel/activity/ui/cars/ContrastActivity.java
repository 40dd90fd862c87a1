package com.dorrorel.activity.ui.cars;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host that the route "/cars/contrast" starts: the comparison list (ContrastFragment), with the route's extras as its arguments.
 */
@Route(path = "/cars/contrast")
public class ContrastActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return ContrastFragment.class.getName();
    }
}
