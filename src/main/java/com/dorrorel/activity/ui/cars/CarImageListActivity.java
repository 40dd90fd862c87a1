package com.dorrorel.activity.ui.cars;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a series' picture lists.
 */
public class CarImageListActivity extends FragmentContainerActivity {
    /**
     * Opens CarImageListFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args, int type) {
        AbsContainerActivity.open(helper, CarImageListFragment.class.getName(), CarImageListActivity.class, args, 1);
    }
}
