package com.dorrorel.activity.ui.navigation;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the guide pages (first run, new version, or the version intro from About).
 */
public class GuidanceMapActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        open(helper, className, GuidanceMapActivity.class, args, anim);
    }

    /**
     * No sign-in or seven-day dialogs over the guide.
     */
    @Override
    public boolean isAutoSign() {
        return false;
    }

    @Override
    public boolean isSevenDayAction() {
        return false;
    }
}
