package com.dorrorel.activity.ui.discovery;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;

/**
 * The host of a post's detail ("id", "page", "key_anchor", "key_forumid"), by open(), the route or
 * a notification.
 */
@Route(path = "/forum/post/postDetail")
public class PostDetailActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, PostDetailFragment.class.getName(), PostDetailActivity.class, args, 1);
    }

    @Override
    public String getClassName(Intent intent) {
        return PostDetailFragment.class.getName();
    }
}
