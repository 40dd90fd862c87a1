/*
 * Retrofit endpoints for car-series upkeep costs and for a favorites action, each returning an
 * RxJava Observable of a Result wrapper.
 */
package com.dorrorel.activity.ui.cars.apiservice;

import com.dorrorel.data.entity.CarSeriesCosts;
import com.dorrorel.data.entity.Response;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CarMaintainceApiService {

    /**
     * The isReload flag is sent as the CACHEQUERY query parameter alongside seriesId and carId.
     */
    @GET("ver835/series/upkeep")
    Observable<Result<CarSeriesCosts>> getUpKeep(@Query("seriesId") long seriesId,
                                                 @Query("carId") long carId,
                                                 @Query("CACHEQUERY") boolean isReload);

    @GET("ver920/myxcar/favoritesCar")
    Observable<Result<Response>> favoritesCar(@Query("action") String action,
                                              @Query("type") int type,
                                              @Query("id") long carId);
}
