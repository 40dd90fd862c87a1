/*
 * Posts a new, empty CloseEvent on the default EventBus, reaching every subscriber registered for
 * that type.
 */
package com.dorrorel.comp.account.event;

import org.greenrobot.eventbus.EventBus;

public class CloseEvent {
    public static void post() {
        CloseEvent event = new CloseEvent();
        EventBus.getDefault().post(event);
    }
}
