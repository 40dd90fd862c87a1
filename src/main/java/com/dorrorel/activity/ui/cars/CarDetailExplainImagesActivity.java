/*
 * Opens CarDetailExplainImagesFragment in its own host activity, sliding in horizontally.
 */
package com.dorrorel.activity.ui.cars;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a car's explanation pictures.
 */
public class CarDetailExplainImagesActivity extends FragmentContainerActivity {
    /**
     * Opens CarDetailExplainImagesFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        // Naming this class as the host, rather than FragmentContainerActivity, runs the screen
        // under its own activity entry; args become the fragment's arguments.
        AbsContainerActivity.open(helper, CarDetailExplainImagesFragment.class.getName(), CarDetailExplainImagesActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
