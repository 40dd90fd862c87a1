/*
 * Posts an empty RefreshEvent on the default EventBus for subscribers to act on.
 */
package com.dorrorel.comp.account.utils;

import org.greenrobot.eventbus.EventBus;

public class RefreshEvent {
    public static void post() {
        RefreshEvent event = new RefreshEvent();
        EventBus.getDefault().post(event);
    }
}
