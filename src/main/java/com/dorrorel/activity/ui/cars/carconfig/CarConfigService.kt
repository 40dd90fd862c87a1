/*
 * Retrofit definition of the parameter-config endpoint: a GET relative to the configured base URL,
 * whose response wraps a CompareResult in Result.
 */
package com.dorrorel.activity.ui.cars.carconfig

import com.dorrorel.data.entity.CompareResult
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

internal interface CarConfigService {
    /**
     * Retrofit leaves out query parameters whose value is null. CACHEQUERY defaults to false, and
     * only the cache job passes true.
     */
    @GET("ver904/Pconfig/getParamsConfig")
    fun getParamsConfig(@Query("seriesId") seriesId: Long?, @Query("cityId") cityId: Long?, @Query("action") action: Int?, @Query("carYear") carYear: String?,
                        @Query("transmission") transmission: String?, @Query("displacement") displacement: String?, @Query("peakpower") peakpower: String?, @Query("pedm") pedm: String?,
                        @Query("carId") carId: String?, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CompareResult>>
}
