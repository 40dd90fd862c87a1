package com.dorrorel.activity.ui.cars.comparecar;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the comparison by pictures and quotes.
 */
public class NewCompareResultActivity extends FragmentContainerActivity {
    /**
     * Opens NewCompareResultFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args, int anim) {
        AbsContainerActivity.open(helper, NewCompareResultFragment.class.getName(), NewCompareResultActivity.class, args, anim);
    }
}
