package com.dorrorel.activity.ui.cars.findcars;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the find-car tab's top entries (hot brands, new launches, rankings): shows the fragment named in the
 * intent, with the intent's extras as its arguments.
 */
public class FindCarsTopActivity extends FragmentContainerActivity {

    /**
     * Opens the fragment class className with args, animated as anim says.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        AbsContainerActivity.open(helper, className, FindCarsTopActivity.class, args, anim);
    }
}
