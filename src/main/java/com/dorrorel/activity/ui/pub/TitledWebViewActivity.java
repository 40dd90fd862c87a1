/*
 * Hosts the titled web page fragment. open() starts this activity with that fragment's class name
 * and the caller's args under a horizontal animation. getClassName() names the same fragment for
 * any intent, so a start through the @Route path shows it too.
 */
package com.dorrorel.activity.ui.pub;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.comp.navigator.groups.WebPathsKt;

/**
 * The host of a web page under a fixed title ({@link TitledWebViewFragment}, "url" and "title").
 */
@Route(path = WebPathsKt.TITLE_WEB_VIEW)
public class TitledWebViewActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        open(helper, TitledWebViewFragment.class.getName(), TitledWebViewActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        return TitledWebViewFragment.class.getName();
    }
}
