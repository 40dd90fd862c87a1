/*
 * Registers or unregisters an object on the given EventBus only when its current state calls for
 * it. EventBus rejects registering the same subscriber twice, so repeated calls here become
 * harmless no-ops.
 */
package com.dorrorel.comp.account.event;

import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

public class NeedRefreshXbbTopicNews {
    public static void register(@NonNull EventBus eventBus, @NonNull Object object) {
        if (!eventBus.isRegistered(object))
            eventBus.register(object);
    }

    public static void unregister(@NonNull EventBus eventBus, @NonNull Object object) {
        if (eventBus.isRegistered(object))
            eventBus.unregister(object);
    }
}
