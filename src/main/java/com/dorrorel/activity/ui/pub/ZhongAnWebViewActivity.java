package com.dorrorel.activity.ui.pub;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the car-insurance quote page (ZhongAnWebViewFragment), opened by its open().
 */
public class ZhongAnWebViewActivity extends FragmentContainerActivity {

    /**
     * args reach ZhongAnWebViewFragment as its arguments (the page's address under KEY_URL).
     */
    public static void open(ContextHelper helper, Bundle args) {
        open(helper, ZhongAnWebViewFragment.class.getName(), ZhongAnWebViewActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
