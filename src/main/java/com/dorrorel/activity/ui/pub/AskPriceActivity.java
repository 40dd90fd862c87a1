package com.dorrorel.activity.ui.pub;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the price enquiry to dealers.
 */
@Route(path = "/app/askPrice")
public class AskPriceActivity extends FragmentContainerActivity {
    /**
     * Opens AskPriceFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, AskPriceFragment.class.getName(), AskPriceActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    /**
     * Always AskPriceFragment, also when the route starts this host.
     */
    @Override
    public String getClassName(Intent intent) {
        return AskPriceFragment.class.getName();
    }
}
