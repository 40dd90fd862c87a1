/*
 * Holds one CurrentCity snapshot taken from LocationUtil's used city and answers listeners from
 * it. The constructor starts a load. get answers from the snapshot when there is one and loads
 * otherwise. isChange always asks LocationUtil again and reports whether the city id differs from
 * the snapshot before replacing it. Each callback handed to LocationUtil is first put in loading
 * and removes itself once answered. dispose drops the snapshot, so the next get loads again.
 */
package com.dorrorel.comp.geo.utils;

import android.os.AsyncTask;

import com.dorrorel.comp.geo.data.CurrentCity;
import com.dorrorel.configuration.XcarKt;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * 城市读取工具.
 */

public class CityMemory {

    private AsyncTask loadTask;

    private CurrentCity cachedCity;

    /** Keeps each listener until LocationUtil answers it. */
    private final Set<LocationUtil.OnCityByUsedListener> loading = new HashSet<>();

    public CityMemory() {
        // 初始化获取缓存的位置.
        LocationUtil.get().requestCityByUsed(XcarKt.sGetApplicationContext(), held(new LocationUtil.OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity city) {
                loading.remove(this);
                cachedCity = city;
            }
        }));
    }

    /**
     * Reports against the snapshot taken before this answer. For example, a snapshot id of 10 and
     * a new id of 10 give onChange(false, city), while 10 then 12 gives true. A null snapshot
     * counts as changed unless the new city is also null.
     */
    public void isChange(final Listener listener) {

        cancelLoad();

        LocationUtil.get().requestCityByUsed(XcarKt.sGetApplicationContext(), held(new LocationUtil
                .OnCityByUsedListener() {
            @Override
            public void onSuccess(CurrentCity city) {
                loading.remove(this);
                final CurrentCity cache = cachedCity;
                cachedCity = city;
                // 如果城市变化, 通知变化事件. City has no equals, so a reload of the same city id
                // counts as unchanged.
                listener.onChange(cache != city && (cache == null || city == null
                        || !Objects.equals(cache.getCityId(), city.getCityId())), cachedCity);
            }
        }));
    }

    /**
     * When a snapshot exists, the listener is called before this method returns. Otherwise
     * LocationUtil may still answer at once from its own memory.
     */
    public void get(final Listener listener) {

        if (cachedCity == null) {

            cancelLoad();

            LocationUtil.get().requestCityByUsed(XcarKt.sGetApplicationContext(), held(new LocationUtil
                    .OnCityByUsedListener() {
                @Override
                public void onSuccess(CurrentCity city) {
                    loading.remove(this);
                    cachedCity = city;
                    listener.onSuccess(city);
                }
            }));
        } else {
            listener.onSuccess(cachedCity);
        }
    }

    /**
     * Adds the callback to loading before LocationUtil sees it. Each callback's onSuccess removes
     * itself from that set again.
     */
    private LocationUtil.OnCityByUsedListener held(LocationUtil.OnCityByUsedListener listener) {
        loading.add(listener);
        return listener;
    }

    /**
     * With no snapshot, the getters return 0 or an empty string. That happens before the
     * constructor's load answers and after dispose.
     */
    public long getCityId() {
        return cachedCity == null ? 0 : cachedCity.getCityId();
    }

    public String getCityName() {
        return cachedCity == null ? "" : cachedCity.getName();
    }

    public long getProvinceId() {
        return cachedCity == null ? 0 : cachedCity.getProvinceId();
    }

    public String getProvinceName() {
        return cachedCity == null ? "" : cachedCity.getProvinceName();
    }

    public void dispose() {
        cancelLoad();
        cachedCity = null;
    }

    private void cancelLoad() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public interface Listener {

        default void onChange(boolean isChange, CurrentCity currentCity) {
        }

        default void onSuccess(CurrentCity city) {
        }
    }
}
