/*
 * Declares a Retrofit endpoint that returns one page of reputation entries for the given pserid
 * and wid as an RxJava Observable, sending the cache flag as the CACHEQUERY query parameter.
 */
package com.dorrorel.activity.ui.cars.service;

import com.dorrorel.data.entity.ReputationListResp;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CarPublicPraiseService {

    /**
     * 获取口碑列表
     */
    @GET("ver900/reputation/getReputationList")
    Observable<Result<ReputationListResp>> getReputationList(
            @Query("pserid") int pserid, @Query("wid") int wid,
            @Query("page") int page, @Query("limit") int limit,
            @Query("CACHEQUERY") boolean needResponseFromNet);


}
