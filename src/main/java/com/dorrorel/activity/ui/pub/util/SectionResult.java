/*
 * Wraps a section header, with an optional position, as an event posted on the default EventBus to
 * subscribers added through register. register and unregister check the current state first. They
 * log a warning instead of passing a duplicate or unknown subscriber to EventBus.
 */
package com.dorrorel.activity.ui.pub.util;

import com.orhanobut.logger.Logger;
import com.dorrorel.lib.widgets.data.SectionHeader;

import org.greenrobot.eventbus.EventBus;

public class SectionResult {
    private SectionHeader header;
    private int position;

    /**
     * Events built through this constructor carry position 0, the int default.
     */
    private SectionResult(SectionHeader header) {
        this.header = header;
    }

    public SectionResult(SectionHeader header, int position) {
        this.header = header;
        this.position = position;
    }

    public SectionHeader getResult() {
        return header;
    }

    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        } else {
            Logger.w("重复注册!");
        }
    }

    /**
     * Unregistering a subscriber that is not registered only logs the warning and changes nothing.
     */
    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        } else {
            Logger.w("重复注销!");
        }
    }

    public static void post(SectionHeader header) {
        EventBus.getDefault().post(new SectionResult(header));
    }

    public static void post(SectionHeader header, int position) {
        EventBus.getDefault().post(new SectionResult(header, position));
    }

}
