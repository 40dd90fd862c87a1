/*
 * Hosts the browsing history fragment, started through the shared container launcher.
 */
package com.dorrorel.activity.ui.user;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of my browsing history (HistoryIndexFragment).
 */
public class HistoryIndexActivity extends FragmentContainerActivity {

    /**
     * Opens the named fragment inside this activity, without a result.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        open(helper, className, HistoryIndexActivity.class, args, anim);
    }
}
