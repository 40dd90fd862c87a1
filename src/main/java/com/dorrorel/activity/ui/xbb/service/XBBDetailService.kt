/*
 * Declares Retrofit endpoints behind a short-video post detail screen: loading the post, paging
 * comments and replies, posting, praising, reporting and deleting, following authors, favorites,
 * live reminders, quoting and uid lookup. Every method returns an Observable that sends its
 * request on subscription and emits a Result wrapper. Kotlin default values fill in arguments only
 * for Kotlin callers, and Retrofit then sends every argument it receives.
 */
package com.dorrorel.activity.ui.xbb.service

import com.dorrorel.activity.ui.xbb.data.XBBDetailReplyItemList
import com.dorrorel.activity.ui.xbb.data.XBBReplyDetail
import com.dorrorel.activity.ui.xbb.data.XBBReplyResult
import com.dorrorel.activity.ui.xbb.data.XBBShortVideoAuthorizedInfo
import com.dorrorel.data.entity.CommEntity
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.Response
import com.dorrorel.data.entity.XBBDetail
import com.dorrorel.data.entity.XBBUids
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface XBBDetailService {

    /**
     * authorId is sent under the uid key; the cache flag is always present in the query, as false
     * unless a caller passes true.
     */
    @GET("ver849/xbb/detail")
    fun loadXBBDetail(
        @Query("xbbid") xbbId: Long,
        @Query("uid") authorId: Long,
        @Query("fromType") fromType: Int,
        @Query("CACHEQUERY") cache: Boolean = false
    ): Observable<Result<XBBDetail>>

    /**
     * Unless overridden, comments come in pages of 20 starting at offset 0 and sorted by time;
     * getReplyDetailList below defaults to sorting by ups instead.
     */
    @GET("ver849/xbb/getStepCommentList")
    fun getStepCommentList(
        @Query("xbbid") xbbId: Long,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20,
        @Query("sort") sort: String = "time"
    ): Observable<Result<XBBDetailReplyItemList>>

    @FormUrlEncoded
    @POST("ver811/xbb/reComment")
    fun commentReport(
        @Field("xid") xbbId: Long,
        @Field("cid") commentId: Long,
        @Field("reason") reason: String
    ): Observable<Result<Response>>

    @FormUrlEncoded
    @POST("ver80/xbb/delXbb")
    fun delete(@Field("xid") xbbId: Long): Observable<Result<Response>>

    /**
     * Comment praise uses the xbbid and commentId keys, while praising or reporting a whole post
     * uses xid; commentRemovePraise sends the same keys to a different endpoint.
     */
    @FormUrlEncoded
    @POST("ver80/xbb/praiseComment")
    fun commentAddPraise(
        @Field("xbbid") xbbId: Long,
        @Field("commentId") commentId: Long
    ): Observable<Result<Response>>

    @FormUrlEncoded
    @POST("ver80/xbb/reportXbb")
    fun xbbReport(
        @Field("xid") xbbId: Long,
        @Field("reason") reason: String
    ): Observable<Result<Response>>

    @FormUrlEncoded
    @POST("ver849/xbb/cancelSupport")
    fun commentRemovePraise(
        @Field("xbbid") xbbId: Long,
        @Field("commentId") commentId: Long
    ): Observable<Result<Response>>

    @FormUrlEncoded
    @POST("ver80/xbb/supportXbb")
    fun xbbAddPraise(@Field("xid") xbbId: Long): Observable<Result<Response>>

    /**
     * deviceType defaults to 3 but sits before required parameters, so a positional call must pass
     * it, and the default applies only when the later arguments are named.
     */
    @FormUrlEncoded
    @POST("ver80/xbb/addComment")
    fun addComment(
        @Field("action") action: Int,
        @Field("xbbid") xbbId: Long,
        @Field("uid") uid: Long,
        @Field("uname") uname: String,
        @Field("content") content: String,
        @Field("webLink") webLink: String,
        @Field("deviceType") deviceType: Int = 3,
        @Field("parentId") parentId: Long,
        @Field("parentName") parentName: String,
        @Field("commentId") commentId: Long,
        @Field("originalContent") originalContent: String
    ): Observable<Result<XBBReplyResult>>

    /**
     * replyId is sent under the commentId key, with the same paging defaults as the comment list
     * but sorted by ups.
     */
    @GET("ver849/xbb/getStepCommentSubset")
    fun getReplyDetailList(
        @Query("xbbid") xbbId: Long,
        @Query("commentId") replyId: Long,
        @Query("sort") sort: String = "ups",
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 20
    ): Observable<Result<XBBReplyDetail>>

    /**
     * A single endpoint serves both directions, and the Int action chooses between them.
     */
    @FormUrlEncoded
    @POST("myxcar/user/setFollow")
    fun addOrRemoveFollow(
        @Field("uid") userId: Long,
        @Field("action") action: Int
    ): Observable<Result<FollowResponse>>

    /**
     * This is the same favorite endpoint as in MediaVideoService: action selects add or del, and
     * only adding sends type.
     */
    @GET("ver847/myxcar/favoritesAll")
    fun addFavorite(
        @Query("id") id: String,
        @Query("action") action: String = "add",
        @Query("type") type: Int = 3
    ): Observable<Result<Response>>

    @GET("ver847/myxcar/favoritesAll")
    fun removeFavorite(
        @Query("id") id: String,
        @Query("action") action: String = "del"
    ): Observable<Result<Response>>

    /**
     * The live reminder posts the group id and title together with liveTime as an Int field.
     */
    @FormUrlEncoded
    @POST("barrage/Barrage/interest")
    fun liveNotify(
        @Field("groupId") liveId: String,
        @Field("groupTitle") liveTitle: String,
        @Field("liveTime") liveTime: Int
    ): Observable<Result<Response>>

    /**
     * When called with no argument, the request carries type=0.
     */
    @GET("ver910/xbb/viewShow")
    fun getVideoAuthorized(@Query("type") type: Int = 0): Observable<Result<XBBShortVideoAuthorizedInfo>>

    /**
     * Here uid is a String field, unlike the Long uid used elsewhere in this interface; addcomment
     * is sent as a plain Int.
     */
    @FormUrlEncoded
    @POST("ver833/xbb/quoteXbb")
    fun quoteXBB(@Field("xid") xbbId: Long,
                 @Field("uid") uid: String,
                 @Field("type") type: Int,
                 @Field("text") text: String,
                 @Field("quote") quote: String,
                 @Field("addcomment") addcomment: Int):Observable<Result<CommEntity>>
    /**
     * The Kotlin parameter context is posted under the content key.
     */
    @FormUrlEncoded
    @POST("ver833/xbb/getUids")
    fun getUids(@Field("content") context:String): Observable<Result<XBBUids>>
}
