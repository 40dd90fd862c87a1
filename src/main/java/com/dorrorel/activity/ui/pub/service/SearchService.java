/*
 * Declares Retrofit requests for searching brands, series, motorcycles, news, threads, users,
 * videos and a combined result, plus hot keywords, following a user and fetching app start info.
 * Each method only describes a request. Retrofit supplies the implementation, resolves the
 * annotated path against its configured base URL and sends parameters as query or form fields. It
 * emits the parsed body wrapped in Result through an RxJava Observable, so nothing is sent until
 * it is subscribed. Most searches page by page number, while the motorcycle search pages by offset
 * and limit. setFollow is the only form-encoded POST; every other call is a GET.
 */
package com.dorrorel.activity.ui.pub.service;

import com.dorrorel.activity.ui.pub.search.entity.CarBrandInfoResult;
import com.dorrorel.activity.ui.pub.search.entity.SearchMultiResp;
import com.dorrorel.comp.db.net.StartInfoResp;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.HotSearch;
import com.dorrorel.data.entity.Search;
import com.dorrorel.data.entity.SearchBaseResult;
import com.dorrorel.data.entity.SearchMotoResultResp;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit URL-encodes query values, so search content may hold spaces or non-ASCII keywords
 * without escaping by the caller.
 */
public interface SearchService {

    /**
     * isChangeError goes out as an int here. getSearchMotoData takes it as a nullable Boolean, and
     * Retrofit leaves a null query value out of the URL.
     */
    @GET("ver903/search/BrandInfo")
    Observable<Result<CarBrandInfoResult>> getBrandInfo(@Query("content") String content
            , @Query("isChangeError") int isChangeError);

    /**
     * 搜索车款
     *
     * @param content
     * @param page
     * @param cityId
     * @return
     */
    @GET("ver849/search/series")
    Observable<Result<SearchBaseResult>> getSearchCarData(@Query("content") String content
            , @Query("page") int page
            , @Query("cityId") long cityId);


    /**
     * 搜索车款
     *
     * @param offset
     * @param limit
     * @param cityId
     * @return
     */
    @GET("ver903/search/getMotorList")
    Observable<Result<SearchMotoResultResp>> getSearchMotoData(@Query("content") String content
            , @Query("offset") int offset
            , @Query("limit") int limit
            , @Query("cityId") int cityId
            , @Query("isChangeError") Boolean isChangeError);

    /**
     * 搜索新闻
     *
     * @param content
     * @param page
     * @return
     */
    @GET("ver80/search/news")
    Observable<Result<SearchBaseResult>> getSearchNewData(@Query("content") String content
            , @Query("page") int page);

    /**
     * 搜索帖子
     *
     * @param content
     * @param page
     * @return
     */
    @GET("ver849/search/thread")
    Observable<Result<SearchBaseResult>> getSearchPostData(@Query("content") String content
            , @Query("page") int page
            , @Query("forumId") int forumId
            , @Query("time") String time
            , @Query("sort") String sort
            , @Query("isForum") int isForum);

    /**
     * 搜索用户
     *
     * @param content
     * @param page
     * @return
     */
    @GET("ver903/search/user")
    Observable<Result<SearchBaseResult>> getSearchUserData(@Query("content") String content
            , @Query("page") int page);

    /**
     * 搜索视频
     *
     * @param content
     * @param page
     * @return
     */
    @GET("ver846/search/video")
    Observable<Result<Search>> getSearchVideoData(@Query("content") String content
            , @Query("page") int page);

    /**
     * 当性为关注或取消关注某个用户
     *
     * @param action
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("myxcar/user/setFollow")
    Observable<Result<FollowResponse>> setFollow(@Field("action") int action
            , @Field("uid") long uid);

    /**
     * 热门关键字
     *
     * @param type
     * @return
     */
    @GET("ver846/search/hotsearch")
    Observable<Result<HotSearch>> getHotSearchData(@Query("type") int type
            , @Query("CACHEQUERY") boolean cache);

    /**
     * 获取搜索综合接口
     *
     * @param content
     * @param page
     * @param cityId
     * @param changeKeyword
     * @return
     */
    @GET("ver903/search/all")
    Observable<Result<SearchMultiResp>> getSearchResultData(@Query("content") String content
            , @Query("page") int page
            , @Query("cityId") long cityId
            , @Query("changeKeyword") String changeKeyword
            , @Query("firstTabCount") int firstTabCount);

    /**
     * Takes no parameters and uses a path outside the versioned search prefixes, so it always
     * requests the same URL.
     */
    @GET("appinterface/Common/getAppstartInfo")
    Observable<Result<StartInfoResp>> getAppstartInfo();

}
