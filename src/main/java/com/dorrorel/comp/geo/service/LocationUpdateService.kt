/*
 * Retrofit GET that reports a province and city id change as query parameters and emits the
 * server's Result through an Observable.
 */
package com.dorrorel.comp.geo.service

import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface LocationUpdateService {

    @GET("ver910/user/userCityChange")
    fun updateLocation(
        @Query(value = "check_province_id") provinceId: Int,
        @Query(value = "check_city_id") cityId: Int
    ): Observable<Result<Any>>

}
