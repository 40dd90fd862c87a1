/*
 * Retrofit interface declaring one GET call to bbs/Trends/index that pages user dynamics by offset
 * and limit, with push and cache query flags, returning an RxJava Observable of Result.
 */
package com.dorrorel.activity.ui.user.service;

import com.dorrorel.activity.ui.user.dynamic.entity.DynamicListResp;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PersonalService {
    @GET("bbs/Trends/index")
    Observable<Result<DynamicListResp>> getDynamicList(
            @Query("offset") int offset,
            @Query("limit") int limit,
            @Query("pushUser") int pushUser,
            @Query("pushLimit") int pushLimit,
            @Query("CACHEQUERY") boolean cacheQuery
    );
}
