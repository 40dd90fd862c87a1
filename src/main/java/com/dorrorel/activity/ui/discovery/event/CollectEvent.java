/*
 * Carries one collect or uncollect change for a forum; post() fills a fresh instance and sends it
 * on the default EventBus to every subscriber registered there.
 */
package com.dorrorel.activity.ui.discovery.event;

import com.dorrorel.data.entity.Forum;

import org.greenrobot.eventbus.EventBus;

public class CollectEvent {

    private boolean collect;
    private Forum forum;

    public static void post(boolean collect, Forum forum) {
        CollectEvent event = new CollectEvent();
        event.collect = collect;
        event.forum = forum;
        EventBus.getDefault().post(event);
    }

    public boolean isCollect() {
        return collect;
    }

    public Forum getForum() {
        return forum;
    }
}
