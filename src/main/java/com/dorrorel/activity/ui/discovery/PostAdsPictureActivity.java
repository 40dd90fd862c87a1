package com.dorrorel.activity.ui.discovery;

import android.content.Intent;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a forum's splash ad, shown over the post list when the forum is opened from the
 * desktop.
 */
public class PostAdsPictureActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper) {
        AbsContainerActivity.open(helper, PostAdsPictureFragment.class.getName(), PostAdsPictureActivity.class, null, ActivityAnim.DEFAULT);
    }

    @Override
    public String getClassName(Intent intent) {
        return PostAdsPictureFragment.class.getName();
    }
}
