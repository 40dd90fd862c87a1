/*
 * Declares one GET that fetches the brand list as a FindCarNewEnergy payload, with CACHEQUERY sent
 * as false unless overridden.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.FindCarNewEnergy
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface FindCarNewEnergyService {
    @GET("ver920/Brands/getBrandsList")
    fun getNewEnergy(@Query("CACHEQUERY") cache: Boolean = false): Observable<Result<FindCarNewEnergy>>
}
