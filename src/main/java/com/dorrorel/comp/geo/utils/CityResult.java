/*
 * Carries a chosen City, plus an optional extra object, as an EventBus event. The static helpers
 * post it on a bus the caller passes in, and register or unregister subscribers on that bus.
 */
package com.dorrorel.comp.geo.utils;

import android.support.annotation.NonNull;

import com.dorrorel.comp.db.data.City;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市选择结果.
 */

public class CityResult {

    private City city;

    private Object obj;

    private CityResult(City city) {
        this.city = city;
    }

    private CityResult(City city, Object obj) {
        this.city = city;
        this.obj = obj;
    }

    public City getResult() {
        return city;
    }

    public Object getObj() {
        return obj;
    }

    public static void post(@NonNull EventBus bus, City city) {
        bus.post(new CityResult(city));
    }

    public static void post(@NonNull EventBus bus, City city, Object obj) {
        bus.post(new CityResult(city, obj));
    }

    /**
     * Checks registration first, so registering or unregistering the same subscriber twice does
     * nothing the second time.
     */
    public static void register(@NonNull EventBus bus, @NonNull Object subscriber) {
        if (!bus.isRegistered(subscriber))
            bus.register(subscriber);
    }

    public static void unregister(@NonNull EventBus bus, @NonNull Object subscriber) {
        if (bus.isRegistered(subscriber))
            bus.unregister(subscriber);
    }
}
