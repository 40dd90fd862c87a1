/*
 * Declares a Retrofit endpoint that fetches the sub-forum list of one forum as an RxJava
 * Observable wrapped in Result.
 */
package com.dorrorel.activity.ui.discovery.ApiService;

import com.dorrorel.data.entity.SubForumList;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PostApiService {
    @GET("ver844/Forum/getsubForum")
    Observable<Result<SubForumList>> getSubForumList(@Query("forumId") Long forumId);
}
