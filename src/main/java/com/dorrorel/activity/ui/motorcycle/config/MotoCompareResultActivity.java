/*
 * Hosts MotoCompareResultFragment in a FragmentContainerActivity; open() starts it through
 * AbsContainerActivity.open with the fragment's class name, the caller's args and a horizontal
 * transition.
 */
package com.dorrorel.activity.ui.motorcycle.config;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the motorcycle comparison table.
 */
public class MotoCompareResultActivity extends FragmentContainerActivity {
    /**
     * Opens MotoCompareResultFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, MotoCompareResultFragment.class.getName(), MotoCompareResultActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
