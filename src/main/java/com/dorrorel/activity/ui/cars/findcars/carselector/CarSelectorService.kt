/*
 * Declares the Retrofit GET calls behind a three-step car picker: all brands, then the series of a
 * chosen brandId, then the models of a chosen seriesId. Each call returns an RxJava Observable of
 * the project's Result wrapper. Each sends CACHEQUERY as false unless the caller passes true.
 */
package com.dorrorel.activity.ui.cars.findcars.carselector

import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarModelData
import com.dorrorel.activity.ui.cars.findcars.carselector.data.CarSeriesData
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CarSelectorService {

    @GET("ver852/Brands/getBrandsList")
    fun getBrands(
        @Query("filterType") filterType: Int,
        @Query("CACHEQUERY") isCacheQuery: Boolean = false
    ): Observable<Result<CarBrands>>

    /**
     * filterType defaults to 1 here and in getModels, while getBrands requires the caller to pass
     * it.
     */
    @GET("newcar/Brands/getBrandSeriesList")
    fun getSeries(
        @Query("brandId") bid: Int,
        @Query("filterType") cft: Int = 1,
        @Query("CACHEQUERY") isCacheQuery: Boolean = false
    ): Observable<Result<CarSeriesData>>

    @GET("newcar/Car/getModelList")
    fun getModels(
        @Query("seriesId") seriesId: Int,
        @Query("filterType") cft: Int = 1,
        @Query("CACHEQUERY") isCacheQuery: Boolean = false
    ): Observable<Result<CarModelData>>
}
