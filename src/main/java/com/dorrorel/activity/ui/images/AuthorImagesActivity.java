/*
 * Hosts AuthorImagesFragment in a FragmentContainerActivity, reached either by open() or by its
 * ARouter path. open() passes the fragment's class name, the caller's args and a horizontal
 * transition, and getClassName ignores the intent, so both ways of starting it name the same
 * fragment.
 */
package com.dorrorel.activity.ui.images;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of an author's (or an article's) images, by open() or the route.
 */
@Route(path = "/app/image/images")
public class AuthorImagesActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, AuthorImagesFragment.class.getName(), AuthorImagesActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return AuthorImagesFragment.class.getName();
    }
}
