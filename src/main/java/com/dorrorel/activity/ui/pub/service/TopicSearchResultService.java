/*
 * Declares a Retrofit GET that pages through theme search results for a keyword, sent as the
 * content query, and emits the wrapped result as an Observable.
 */
package com.dorrorel.activity.ui.pub.service;

import com.dorrorel.data.entity.SearchTheme;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TopicSearchResultService {
    @GET("ver841/Search/theme")
    Observable<Result<SearchTheme>> getTopicData(@Query("page") int pagerId
            , @Query("content") String type
            , @Query("CACHEQUERY") boolean cache);
}
