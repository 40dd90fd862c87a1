/*
 * Declares the Retrofit HTTP interface for an article detail screen: loading a reply list and
 * recommended series, posting likes, replies, reports and shares, and adding or removing
 * favorites. Retrofit builds each request from the annotations, and every call returns an RxJava
 * Observable wrapping a Result. Some endpoints are shared. Top-level and child replies post to the
 * same add-comment path. Adding and removing favorites call one GET path. In both cases the action
 * value tells them apart. Default arguments fill fixed fields such as type and deviceType, as well
 * as the current user's id and name.
 */
package com.dorrorel.comp.articles.detail.data.remote

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.comp.articles.reply.data.ArticleReplyResult
import com.dorrorel.data.entity.ArticleRecommendSeriesEntity
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ArticleDetailDataSource {

    /**
     * Fetches one page of an article's comments starting at offset. By default it sorts by "ups",
     * asks for up to 200 items and sends ctype 0.
     */
    @GET("ver843/Cms/getStepCommentList")
    fun getReplyList(@Query("newsId") id: Long,
                     @Query("offset") offset: Int,
                     @Query("sort") sort: String = "ups",
                     @Query("limit") limit: Int = 200,
                     @Query("ctype") ctype: Int = 0): Observable<Result<ArticleReplyItemList>>

    /**
     * POST 文章点赞
     */
    @FormUrlEncoded
    @POST("cms/news/like")
    fun postArticlePraise(@Field("newsId") id: Long): Observable<Result<Any>>

    /**
     * POST 举报评论
     */
    @FormUrlEncoded
    @POST("ver843/Cms/subReport")
    fun postArticleReplyReport(@Field("cid") replyId: Long,
                               @Field("reason") reason: String): Observable<Result<RequestResult>>
    /**
     * POST 通过小黑板推送文章或帖子到小黑板首页
     */
    @FormUrlEncoded
    @POST("ver816/xbb/guideXbb")
    fun postShareToXBB(@Field("id") articleId: Long,
                       @Field("text") content: String,
                       @Field("type") type: Int = 15): Observable<Result<RequestResult>>

    /**
     * 推荐车系
     * @param newsId 文章id
     * @param cityId 城市id
     * @param cache 走缓存
     */
    @GET("ver842/news/newsSeries")
    fun recommendSeries(@Query("newsId") newsId: Long,
                        @Query("cityId") cityId: Int,
                        @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<ArticleRecommendSeriesEntity>>

    //添加子评论
    @FormUrlEncoded
    @POST("ver712/news/addcomment")
    fun postChildReply(@Field("newsId") articleId: Long,
                       @Field("content") content: String,
                       @Field("webLink") link: String? = "",
                       @Field("is_private") isPrivate: Int,
                       @Field("parentId") parentId: Long,
                       @Field("parentName") parentName: String,
                       @Field("commentId") parentArticleId: Long,
                       @Field("originalContent") parentContent: String,
                       @Field("action") action: Int = 2,
                       @Field("uid") userId: Long = LoginUtil.getInstance().getUidLong(),
                       @Field("uname") userName: String = LoginUtil.getInstance().getUname(),
                       @Field("deviceType") deviceType: Int = 3): Observable<Result<ArticleReplyResult>>

    /**
     * Posts a top-level reply to the same path as postChildReply. Here action defaults to 1
     * instead of 2, and no parent fields are sent. The uid and uname defaults are evaluated on
     * each call, so they reflect whoever LoginUtil reports at that moment. If null is passed for
     * webLink, Retrofit leaves that field out.
     */
    @FormUrlEncoded
    @POST("ver712/news/addcomment")
    fun postReply(@Field("newsId") articleId: Long,
                  @Field("content") content: String,
                  @Field("webLink") link: String? = "",
                  @Field("is_private") isPrivate: Int,
                  @Field("action") action: Int = 1,
                  @Field("uid") userId: Long = LoginUtil.getInstance().getUidLong(),
                  @Field("uname") userName: String = LoginUtil.getInstance().getUname(),
                  @Field("deviceType") deviceType: Int = 3): Observable<Result<ArticleReplyResult>>

    /**
     * 添加收藏
     */
    @GET("ver833/myxcar/favoritesAll")
    fun postAddFavorite(@Query("id") articleId: String,
                        @Query("action") action: String = "add",
                        @Query("type") type: Int = 1): Observable<Result<RequestResult>>

    /**
     * 移除收藏
     */
    @GET("ver833/myxcar/favoritesAll")
    fun postRemoveFavorite(@Query("id") articleId: String,
                           @Query("action") action: String = "del"): Observable<Result<RequestResult>>
}
