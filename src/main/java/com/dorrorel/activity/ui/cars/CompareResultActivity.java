package com.dorrorel.activity.ui.cars;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the comparison result and of the configuration pages opened like it.
 */
@Route(path = "/app/compare")
public class CompareResultActivity extends FragmentContainerActivity {
    /**
     * Opens CompareResultFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args, int anim) {
        AbsContainerActivity.open(helper, CompareResultFragment.class.getName(), CompareResultActivity.class, args, anim);
    }

    /**
     * Opens the fragment class className with args, animated as anim says.
     */
    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        AbsContainerActivity.open(helper, className, CompareResultActivity.class, args, anim);
    }

    /**
     * The fragment named in the intent; CompareResultFragment when the route starts this host.
     */
    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : "com.dorrorel.activity.ui.cars.CompareResultFragment";
    }
}
