/*
 * Posts an EventUseCarCityNotify on the default EventBus when LocationUtil reports a completed
 * city switch; a cancelled switch does nothing.
 */
package com.dorrorel.activity.ui.navigation;

import com.dorrorel.activity.ui.usecar.event.EventUseCarCityNotify;
import com.dorrorel.comp.geo.utils.LocationUtil;

import org.greenrobot.eventbus.EventBus;

class NavigationSwitchCityListener implements LocationUtil.OnSwitchCityListener {

    final NavigationActivity activity;

    NavigationSwitchCityListener(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitch() {
        EventBus.getDefault().post(new EventUseCarCityNotify());
    }

    @Override
    public void onCancel() {
    }
}
