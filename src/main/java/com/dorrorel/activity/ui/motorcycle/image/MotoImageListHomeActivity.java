package com.dorrorel.activity.ui.motorcycle.image;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a motorcycle's picture categories.
 */
public class MotoImageListHomeActivity extends FragmentContainerActivity {
    /**
     * Opens MotoImageListHomeFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, MotoImageListHomeFragment.class.getName(), MotoImageListHomeActivity.class, args, 1);
    }
}
