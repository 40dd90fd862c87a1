/*
 * Shows XbbVideoListFragment in the shared fragment container, whether the page is reached by
 * open() or by the route; getClassName names that fragment to the container either way.
 */
package com.dorrorel.activity.ui.xbb;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the vertical list of feed videos, by open() or the route.
 */
@Route(path = "/app/Video/list")
public class XbbVideoListActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        // Hands the fragment's class name, this activity, the args and a horizontal transition to
        // the container's shared open().
        AbsContainerActivity.open(helper, XbbVideoListFragment.class.getName(), XbbVideoListActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return XbbVideoListFragment.class.getName();
    }
}
