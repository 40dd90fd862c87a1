package com.dorrorel.activity.ui.pub;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorrorel.activity.ui.base.FragmentContainerActivity;
import com.dorrorel.comp.navigator.groups.WebPathsKt;

/**
 * The host of the charging piles' page ({@link ChargingPileFragment}, route {@link WebPathsKt#CHARGING_PILE_WEB_VIEW_PATH}).
 */
@Route(path = WebPathsKt.CHARGING_PILE_WEB_VIEW_PATH)
public class ChargingPileWebViewActivity extends FragmentContainerActivity {

    @Override
    public String getClassName(Intent intent) {
        return ChargingPileFragment.class.getName();
    }
}
