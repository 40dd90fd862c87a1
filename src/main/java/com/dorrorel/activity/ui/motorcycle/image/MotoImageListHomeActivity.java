package com.dorrorel.activity.ui.motorcycle.image;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a motorcycle's picture categories.
 */
@Route(path = "/app/image/moto_cycle_images")
public class MotoImageListHomeActivity extends FragmentContainerActivity {
    /**
     * Opens MotoImageListHomeFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, MotoImageListHomeFragment.class.getName(), MotoImageListHomeActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    /**
     * Always MotoImageListHomeFragment, also when the route starts this host.
     */
    @Override
    public String getClassName(Intent intent) {
        return MotoImageListHomeFragment.class.getName();
    }
}
