package com.dorrorel.activity.ui.pub;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the price enquiry to dealers.
 */
public class AskPriceActivity extends FragmentContainerActivity {
    /**
     * Opens AskPriceFragment with args.
     */
    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, AskPriceFragment.class.getName(), AskPriceActivity.class, args, 1);
    }
}
