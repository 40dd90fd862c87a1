package com.dorrorel.activity.ui.pub;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the search (SearchFragment), opened by SearchFragment.open().
 */
public class SearchActivity extends FragmentContainerActivity {

    /**
     * args reach SearchFragment as its arguments, animated as anim says.
     */
    public static void open(ContextHelper helper, Bundle args, int anim) {
        open(helper, SearchFragment.class.getName(), SearchActivity.class, args, anim);
    }
}
