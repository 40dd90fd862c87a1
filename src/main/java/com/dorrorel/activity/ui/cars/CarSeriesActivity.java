package com.dorrorel.activity.ui.cars;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a car series page: shows the fragment named in the intent.
 */
public class CarSeriesActivity extends FragmentContainerActivity {
    /**
     * Opens the series fragment class className with args, animated as anim says.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        AbsContainerActivity.open(helper, className, CarSeriesActivity.class, args, anim);
    }
}
