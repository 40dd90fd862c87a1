package com.dorrorel.activity.ui.cars;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host that the route "/app/dealerList" starts: a series' dealers (DealerListFragment), with the route's extras as its arguments.
 */
@Route(path = "/app/dealerList")
public class DealerListActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return DealerListFragment.class.getName();
    }
}
