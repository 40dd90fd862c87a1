package com.dorrorel.activity.ui.cars;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the picture gallery.
 */
@Route(path = "/app/image/cars_images_gallery")
public class CarImageGalleryActivity extends FragmentContainerActivity {
    /**
     * Opens CarImageGalleryFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, CarImageGalleryFragment.class.getName(), CarImageGalleryActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    /**
     * Always CarImageGalleryFragment, also when the route starts this host.
     */
    @Override
    public String getClassName(Intent intent) {
        return CarImageGalleryFragment.class.getName();
    }
}
