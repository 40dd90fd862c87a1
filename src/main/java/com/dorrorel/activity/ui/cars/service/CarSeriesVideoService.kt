/*
 * Declares one GET that pages through video entries for a series by offset and limit.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.XTVListEntity
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CarSeriesVideoService {
    /**
     * Called with no arguments, it still sends seriesId=0, offset=0, limit=20 and
     * CACHEQUERY=false.
     */
    @GET("ver80/newcar/vedio")
    fun getVideoData(@Query("seriesId") seriesId: Long = 0,
                     @Query("offset") offset: Int = 0,
                     @Query("limit") limit: Int = 20,
                     @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<XTVListEntity>>

}
