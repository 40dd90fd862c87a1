/*
 * Container activity that always shows SearchForumFragment; open starts it with no arguments and a
 * horizontal transition.
 */
package com.dorrorel.activity.ui.community.forum.search;

import android.content.Intent;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the forum search.
 */
public class SearchForumActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper) {
        AbsContainerActivity.open(helper, SearchForumFragment.class.getName(), SearchForumActivity.class, null, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return SearchForumFragment.class.getName();
    }
}
