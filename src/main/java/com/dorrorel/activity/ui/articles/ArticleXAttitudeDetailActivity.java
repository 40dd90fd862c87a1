/*
 * Opens the X-attitude detail fragment inside the shared fragment container, with the default
 * animation and the caller's arguments.
 */
package com.dorrorel.activity.ui.articles;

import android.content.Intent;
import android.os.Bundle;

import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of an X-attitude debate's detail page ({@link ArticleXAttitudeDetailFragment}).
 */
public class ArticleXAttitudeDetailActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        // Passes the fragment's class name so the container knows which fragment to create.
        open(helper, ArticleXAttitudeDetailFragment.class.getName(), ArticleXAttitudeDetailActivity.class, args, ActivityAnim.DEFAULT);
    }

    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        // Falls back to the detail fragment when the intent names no fragment class, so a start
        // without that extra still shows this page.
        return className != null ? className : ArticleXAttitudeDetailFragment.class.getName();
    }
}
