package com.dorrorel.activity.ui.cars;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a series' picture lists.
 */
@Route(path = "/app/image/cars_images")
public class CarImageListActivity extends FragmentContainerActivity {
    /**
     * Opens CarImageListFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args, int type) {
        AbsContainerActivity.open(helper, CarImageListFragment.class.getName(), CarImageListActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    /**
     * The fragment named in the intent; CarImageSummaryFragment when the route starts this host.
     */
    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : "com.dorrorel.activity.ui.cars.CarImageSummaryFragment";
    }
}
