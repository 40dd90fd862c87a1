/*
 * Retrofit declaration for fetching one page of new-car launch data, returned as an RxJava
 * Observable wrapping a Result of NewCarsLaunch.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch

import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLaunch
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface NewCarsLaunchService {

    /**
     * Callers page by advancing offset; limit defaults to 20 and the CACHEQUERY flag to false when
     * omitted.
     */
    @GET("ver920/newcar/index")
    fun getNewCarsLaunch(@Query("type") type: Int,
                         @Query("monthId") monthId: Int,
                         @Query("offset") offset: Int,
                         @Query("limit") limit: Int = 20,
                         @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<NewCarsLaunch>>

}
