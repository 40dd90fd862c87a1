/*
 * Hosts AuthorImageSetFragment in a FragmentContainerActivity: open() starts this activity with
 * the fragment's class name, the caller's args and a horizontal transition, and getClassName names
 * the same fragment whatever the intent holds.
 */
package com.dorrorel.activity.ui.images;

import android.content.Intent;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of an author's image sets.
 */
public class AuthorImageSetActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, AuthorImageSetFragment.class.getName(), AuthorImageSetActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return AuthorImageSetFragment.class.getName();
    }
}
