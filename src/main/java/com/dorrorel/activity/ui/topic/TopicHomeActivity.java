/*
 * Hosts whichever fragment class the caller names, such as a topic home page, starting this
 * activity through the container's open with the given args and animation.
 */
package com.dorrorel.activity.ui.topic;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a topic's home page.
 */
public class TopicHomeActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, String className, Bundle args, int anim) {
        AbsContainerActivity.open(helper, className, TopicHomeActivity.class, args, anim);
    }
}
