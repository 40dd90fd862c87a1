/*
 * Retrofit endpoint for one page of the new-energy feed. offset, limit and CACHEQUERY become query
 * parameters, and the presenter always passes all three.
 */
package com.dorrorel.activity.ui.articles.energy

import com.dorrorel.activity.ui.articles.data.NewEnergyResponse
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ArticleNewEnergyListService {

    @GET("feed/NewEnergy/getlist")
    fun getEnergy(
            @Query("offset") offset: Int = 0,
            @Query("limit") limit: Int = 20,
            @Query("CACHEQUERY") cache: Boolean = false
    ): Observable<Result<NewEnergyResponse>>
}
