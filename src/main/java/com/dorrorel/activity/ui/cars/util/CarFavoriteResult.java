/*
 * Wraps a favorite flag in an event object and passes it over the default greenrobot EventBus.
 * post builds a new event on each call and delivers it to objects added through register, and
 * unregister removes them.
 */
package com.dorrorel.activity.ui.cars.util;

import org.greenrobot.eventbus.EventBus;

public class CarFavoriteResult {
    private static String TAG = "CarFavoriteResult";

    private boolean favorite;

    public CarFavoriteResult(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    ///////////////////////////
    // event bus
    ///////////////////////////

    public static void register(Object object) {
        EventBus eventBus = EventBus.getDefault();
        // Both helpers check isRegistered first, so repeat calls do nothing rather than letting
        // EventBus throw on a double registration.
        if (!eventBus.isRegistered(object)) {
            eventBus.register(object);
        }
    }

    public static void unregister(Object object) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(object)) {
            eventBus.unregister(object);
        }
    }

    public static void post(boolean attention) {
        CarFavoriteResult event = new CarFavoriteResult(attention);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(event);
    }
}
