package com.dorrorel.activity.ui.cars;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a car series page: shows the fragment named in the intent.
 */
@Route(path = "/app/image/cars_series_info")
public class CarSeriesActivity extends FragmentContainerActivity {
    /**
     * Opens the series fragment class className with args, animated as anim says.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        AbsContainerActivity.open(helper, className, CarSeriesActivity.class, args, anim);
    }

    /**
     * The fragment named in the intent; CarSeriesFragmentNew when the route starts this host.
     */
    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : "com.dorrorel.activity.ui.cars.fragment.CarSeriesFragmentNew";
    }
}
