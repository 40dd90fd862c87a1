/*
 * Declares the Retrofit GET calls for search: a combined all-results search, per-category searches
 * for series, video, community threads, news and self-media, and a forum favourite action. The
 * Result in every call's Observable is typed as nullable. Defaults let most category searches be
 * called with just the content.
 */
package com.dorrorel.activity.ui.pub.service

import com.dorrorel.activity.ui.pub.search.entity.SearchMultiResp
import com.dorrorel.data.entity.ForumCollectEntity
import com.dorrorel.data.entity.SearchCommunityEntity
import com.dorrorel.data.entity.SearchNewsResult
import com.dorrorel.data.entity.SearchSelfMediaResult
import com.dorrorel.data.entity.SearchSeries
import com.dorrorel.data.entity.SearchVideoNew
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchNewService {

    /**
     * This is the only method here with no defaults, so the caller must pass every parameter,
     * including changeKeyword, firstTabCount and isChangeError.
     */
    @GET("ver903/search/all")
    fun getSearchResultData(@Query("content") content: String,
                      @Query("page") page: Int,
                      @Query("cityId") cityId: Long,
                      @Query("changeKeyword") changeKeyword: String,
                      @Query("firstTabCount") firstTabCount: Int,
                      @Query("isChangeError") isChangeError: Int): Observable<Result<SearchMultiResp>?>

    /**
     * Page defaults to 1 here, while autoCompleteTopic in PostSelectorService starts from 0.
     * content, cityId and isChangeError have no defaults.
     */
    @GET("ver903/search/series")
    fun searchSeries(@Query("content") content: String,
                     @Query("cityId") cityId: Long,
                     @Query("isChangeError") isChangeError: Int,
                     @Query("page") page: Int = 1): Observable<Result<SearchSeries>?>

    @GET("ver903/search/video")
    fun searchVideo(@Query("content") content: String,
                    @Query("page") page: Int = 1,
                    @Query("isChangeError") isChangeError: Int = 1): Observable<Result<SearchVideoNew>?>

    /**
     * This is the only search whose content may be null. Retrofit omits a null query value, but
     * the empty-string and zero defaults are still sent.
     */
    @GET("ver903/search/thread")
    fun getSearchCommunity(@Query("content") content: String?,
                           @Query("page") page: Int = 1,
                           @Query("isForum") isForum: Int = 2,
                           @Query("flag") flag: Int = 2,
                           @Query("time") time: String = "",
                           @Query("sort") sort: String = "",
                           @Query("forumId") forumId: Long = 0,
                           @Query("cityId") cityId: Long = 0,
                           @Query("type") type: String = "",
                           @Query("isChangeError") isChangeError: Int = 1): Observable<Result<SearchCommunityEntity>?>

    @GET("ver903/search/news")
    fun getSearchNewData(@Query("content") content: String,
                             @Query("page") page: Int = 1,
                             @Query("isChangeError") isChangeError: Int = 1
    ): Observable<Result<SearchNewsResult>?>

    /**
     * Sends action and forumId, neither with a default, to a ver80 path rather than a ver903
     * search path.
     */
    @GET("ver80/Tid/forumFavorite")
    fun forumCollect(@Query("action") action: String, @Query("forumId") forumId: Long): Observable<Result<ForumCollectEntity>?>

    @GET("ver903/search/mediaList")
    fun searchSelfMedia(@Query("content") content: String,
                        @Query("page") page: Int = 1,
                        @Query("isChangeError") isChangeError: Int = 1
    ): Observable<Result<SearchSelfMediaResult>?>

}
