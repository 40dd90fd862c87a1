package com.dorrorel.activity.ui.user;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.groups.WebPathsKt;

/**
 * The host of the parking page ({@link ParkingWebViewFragment}, route {@link WebPathsKt#PARKING_WEB_VIEW}).
 */
@Route(path = WebPathsKt.PARKING_WEB_VIEW)
public class ParkingWebViewActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return ParkingWebViewFragment.class.getName();
    }
}
