/*
 * Opens ContrastResultFragment in its own host activity.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the parameter comparison table.
 */
public class ContrastResultActivity extends FragmentContainerActivity {
    /**
     * Opens ContrastResultFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args, int anim) {
        // The caller picks the animation; args become the fragment's arguments.
        AbsContainerActivity.open(helper, ContrastResultFragment.class.getName(), ContrastResultActivity.class, args, anim);
    }
}
