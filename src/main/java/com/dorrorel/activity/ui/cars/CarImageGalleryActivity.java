package com.dorrorel.activity.ui.cars;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the picture gallery.
 */
public class CarImageGalleryActivity extends FragmentContainerActivity {
    /**
     * Opens CarImageGalleryFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, CarImageGalleryFragment.class.getName(), CarImageGalleryActivity.class, args, 1);
    }
}
