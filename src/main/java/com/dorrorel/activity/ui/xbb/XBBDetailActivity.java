package com.dorrorel.activity.ui.xbb;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;

/**
 * The host of a feed post's detail ("id", "author_id", …), by the route.
 */
@Route(path = "/xbb/detail/xbbDetail")
public class XBBDetailActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return XBBDetailFragment.class.getName();
    }
}
