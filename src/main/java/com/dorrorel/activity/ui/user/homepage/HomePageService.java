/*
 * Retrofit interface for a user's home page. Each method issues a GET with its arguments as query
 * parameters and emits the decoded body wrapped in Result. Both lists page by offset and limit,
 * and the boolean goes out as the CACHEQUERY parameter.
 */
package com.dorrorel.activity.ui.user.homepage;

import com.dorrorel.activity.ui.user.homepage.dynamic.entity.DynamicListResp;
import com.dorrorel.activity.ui.user.homepage.origina.entity.OriginalListResp;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HomePageService {
    /**
     * Unlike the focus list, this request also filters by classId.
     */
    @GET("myxcar/dynamic/index")
    Observable<Result<OriginalListResp>> getOriginalList(@Query("uid") int uid,
                                                         @Query("classId") int classId,
                                                         @Query("offset") int offset,
                                                         @Query("limit") int limit,
                                                         @Query("CACHEQUERY") boolean cacheQuery);

    @GET("myxcar/dynamic/focus")
    Observable<Result<DynamicListResp>> getDynamicList(@Query("uid") int uid,
                                                       @Query("offset") int offset,
                                                       @Query("limit") int limit,
                                                       @Query("CACHEQUERY") boolean cacheQuery);
}
