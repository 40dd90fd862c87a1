/*
 * Retrofit GET endpoints for location, hot-city and app-start information, each emitting the raw
 * response body unparsed through an RxJava Observable.
 */
package com.dorrorel.comp.db.net.service

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET

interface CityService {

    @GET("appinterface/Common/getLocationInfo")
    fun getLocationInfo(): Observable<ResponseBody>

    @GET("appinterface/Common/getHotCityInfo")
    fun getHotCityInfo(): Observable<ResponseBody>

    @GET("appinterface/Common/getAppstartInfo")
    fun getAppstartInfo(): Observable<ResponseBody>
}
