package com.dorrorel.activity.ui.articles;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;

/**
 * The host of the video list page ({@link XTVInfoVideoListFragment}), also the target of the route
 * "/app/xtvVideoList", whose extra "key_video_id" is the fragment's argument.
 */
@Route(path = "/app/xtvVideoList")
public class XTVInfoVideoListActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        open(helper, XTVInfoVideoListFragment.class.getName(), XTVInfoVideoListActivity.class, args, ActivityAnim.DEFAULT);
    }

    @Override
    public String getClassName(Intent intent) {
        String className = super.getClassName(intent);
        return className != null ? className : XTVInfoVideoListFragment.class.getName();
    }
}
