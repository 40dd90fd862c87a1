package com.dorrorel.activity.ui.pub;

import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the forum/series/topic picker (PostSelectorContainerFragment), opened by
 * openPostSelectorContainer().
 */
public class PostSelectorContainerActivity extends FragmentContainerActivity {

    /**
     * args reach PostSelectorContainerFragment as its arguments ("fromType" chooses the tab).
     */
    public static void open(ContextHelper helper, Bundle args) {
        open(helper, PostSelectorContainerFragment.class.getName(), PostSelectorContainerActivity.class, args, ActivityAnim.HORIZONTAL);
    }
}
