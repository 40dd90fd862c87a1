package com.dorrorel.activity.ui.cars.comparecar;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the comparison by pictures and quotes.
 */
@Route(path = "/app/newCompare")
public class NewCompareResultActivity extends FragmentContainerActivity {
    /**
     * Opens NewCompareResultFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args, int anim) {
        AbsContainerActivity.open(helper, NewCompareResultFragment.class.getName(), NewCompareResultActivity.class, args, anim);
    }

    /**
     * Always NewCompareResultFragment, also when the route starts this host.
     */
    @Override
    public String getClassName(Intent intent) {
        return NewCompareResultFragment.class.getName();
    }
}
