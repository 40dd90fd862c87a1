package com.dorrorel.activity.ui.discovery;

import android.content.Intent;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of the step that checks a post may be edited and loads it into the editor.
 */
public class PostEditJumpActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, PostEditJumpFragment.class.getName(), PostEditJumpActivity.class, args, ActivityAnim.DEFAULT);
    }

    @Override
    public String getClassName(Intent intent) {
        return PostEditJumpFragment.class.getName();
    }
}
