package com.dorrorel.activity.ui.user;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of my favourites (MyFavoriteFragment).
 */
public class MyFavoriteActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper) {
        open(helper, new Bundle());
    }

    /**
     * args reach MyFavoriteFragment as its arguments (KEY_TAB chooses the first page).
     */
    public static void open(ContextHelper helper, Bundle args) {
        open(helper, MyFavoriteFragment.class.getName(), MyFavoriteActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
