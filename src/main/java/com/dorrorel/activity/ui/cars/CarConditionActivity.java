package com.dorrorel.activity.ui.cars;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the condition filters, which hand their choice back.
 */
public class CarConditionActivity extends FragmentContainerActivity {
    /**
     * Opens the condition filters with args for a result under requestCode.
     */
    public static void openForResult(ContextHelper helper, int requestCode, Bundle args) {
        AbsContainerActivity.openForResult(helper, requestCode, CarConditionFragment.class.getName(), CarConditionActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
