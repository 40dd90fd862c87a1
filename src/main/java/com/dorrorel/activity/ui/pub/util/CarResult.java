/*
 * Carries a chosen car, or a chosen series with its brand, to listeners through the default
 * EventBus. Each static post overload builds an event and posts it at once, so only subscribers
 * registered beforehand through register receive it. Fields that an event form does not use keep
 * fixed defaults. Car-based events have empty series and brand names and brand id 0. The
 * series-based event has a null car and pathSource 0.
 */
package com.dorrorel.activity.ui.pub.util;

import com.dorrorel.data.entity.Car;

import org.greenrobot.eventbus.EventBus;

/**
 * 将结果返回给订阅者．
 */

public class CarResult {
    private final Car car;
    private final long seriesId;
    private final String seriesName;
    private final long brandId;
    private final String brandName;
    //上传参数
    private int pathSource;

    private CarResult(Car car, long id) {
        this.car = car;
        this.seriesId = id;
        seriesName = "";
        brandId = 0;
        brandName = "";
    }

    /**
     * Only this constructor assigns pathSource; events built any other way report 0 from
     * getPathSource.
     */
    private CarResult(Car car, long id, int pathSource) {
        this.car = car;
        this.seriesId = id;
        this.pathSource = pathSource;
        seriesName = "";
        brandId = 0;
        brandName = "";
    }

    private CarResult(long id, String name, long brandId, String brandName) {
        car = null;
        this.seriesName = name;
        this.seriesId = id;
        this.brandId = brandId;
        this.brandName = brandName;
    }

    public Car getResult() {
        return car;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getPathSource() {
        return pathSource;
    }
    /**
     * Checking isRegistered first makes repeated calls harmless, since EventBus throws when the
     * same subscriber is registered twice.
     */
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void post(Car result, long id) {
        CarResult instance = new CarResult(result, id);
        EventBus.getDefault().post(instance);
    }

    public static void post(long id, String name, long brandId, String brandName) {
        CarResult instance = new CarResult(id, name, brandId, brandName);
        EventBus.getDefault().post(instance);
    }

    public static void post(Car result, long id, int pathSource) {
        CarResult instance = new CarResult(result, id, pathSource);
        EventBus.getDefault().post(instance);
    }

    /**
     * Posts with series id -1, so getSeriesId returns -1 for events created through this overload.
     */
    public static void post(Car result) {
        CarResult instance = new CarResult(result, -1);
        EventBus.getDefault().post(instance);
    }

}
