package com.dorrorel.activity.ui.discovery;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.db.common.GeoManagerKt;
import com.dorrorel.comp.navigator.ActivityAnim;
import com.dorrorel.comp.navigator.ContextHelper;
import com.dorrorel.core.AbsContainerActivity;
import com.dorrorel.core.utils.SharePreferenceUtil;

/**
 * The host of a post's detail ("id", "page", "key_anchor", "key_forumid"), by open(), the route or
 * a notification: the new page (PostDetailFragmentNew) where the start info has set the forum
 * switch, else PostDetailFragment.
 */
@Route(path = "/forum/post/postDetail")
public class PostDetailActivity extends FragmentContainerActivity {

    public static void open(ContextHelper helper, Bundle args) {
        AbsContainerActivity.open(helper, PostDetailFragment.class.getName(), PostDetailActivity.class, args, ActivityAnim.HORIZONTAL);
    }

    @Override
    public String getClassName(Intent intent) {
        if (SharePreferenceUtil.getBooleanValue(this, GeoManagerKt.AB_FORUM_SWITCH, false)) {
            return PostDetailFragmentNew.class.getName();
        }
        return PostDetailFragment.class.getName();
    }
}
