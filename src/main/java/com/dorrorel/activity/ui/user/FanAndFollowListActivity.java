package com.dorrorel.activity.ui.user;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of a fans or follows list (FanAndFollowListFragment), which gets the args as its
 * arguments.
 */
public class FanAndFollowListActivity extends FragmentContainerActivity {

    public static final int REQUEST_CODE = 1;

    public static void openForResult(ContextHelper helper, Bundle args) {
        openForResult(helper, REQUEST_CODE, FanAndFollowListFragment.class.getName(),
                FanAndFollowListActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
