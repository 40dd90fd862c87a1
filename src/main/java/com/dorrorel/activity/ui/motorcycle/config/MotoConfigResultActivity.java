/*
 * Hosts MotoConfigurationFragment in a FragmentContainerActivity; open() starts it through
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
 * The host of a motorcycle's configuration.
 */
public class MotoConfigResultActivity extends FragmentContainerActivity {
    /**
     * Opens MotoConfigurationFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, MotoConfigurationFragment.class.getName(), MotoConfigResultActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
