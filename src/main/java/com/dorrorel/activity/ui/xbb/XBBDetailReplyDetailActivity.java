package com.dorrorel.activity.ui.xbb;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host of a comment of a feed post with its replies ("xbbId", "parentId", "childId"), by the
 * route.
 */
@Route(path = "/xbb/detail/replyDetail")
public class XBBDetailReplyDetailActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return XBBDetailReplyDetailFragment.class.getName();
    }
}
