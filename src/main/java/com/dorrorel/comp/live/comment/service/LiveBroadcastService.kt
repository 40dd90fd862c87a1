/*
 * Declares the Retrofit endpoints for the comments of a live broadcast room, keyed by the room id
 * rid, each returning an RxJava Observable of a Result wrapper. GET calls send query parameters
 * and page with offset and limit. POST calls are form-encoded, and each one here sends at least
 * one @Field. The interface holds no state.
 */
package com.dorrorel.comp.live.comment.service

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.live.comment.data.CommentReplyDetail
import com.dorrorel.comp.live.comment.data.LiveCommentEntity
import com.dorrorel.comp.live.comment.data.LiveCommentReplyResult
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Kotlin default arguments are filled in on the caller's side at every call. So addComment takes
 * the LoginUtil uid and uname current at that moment, and getStepCommentList with no arguments
 * requests rid 2, offset 0, limit 20, sorted by time.
 */
interface LiveBroadcastService {
    /**
     * 对讲播主动评论列表接口
     */
    @GET("ver846/Playclient/getStepCommentList")
    fun getStepCommentList(@Query("rid") rid: Long = 2,
                           @Query("offset") offset: Int = 0,
                           @Query("limit") limit: Int = 20,
                           @Query("sort") sort: String = "time"
    ): Observable<Result<LiveCommentEntity>>

    /**
     * 对讲播主动讨论举报接口
     */
    @FormUrlEncoded
    @POST("ver843/Cms/subReport")
    fun subReport(@Field("cid") cid: Long,
                  @Field("reason") reason: String): Observable<Result<Response>>

    /**
     * Both ids go as form fields: cid for the comment and rid for the room.
     */
    @FormUrlEncoded
    @POST("ver846/Playclient/cancelSupport")
    fun cancelSupport(@Field("cid") cid: Long,
                      @Field("rid") rid: Long): Observable<Result<Response>>

    /**
     * Unlike cancelSupport, the comment id is sent under the field name commentId, not cid.
     */
    @FormUrlEncoded
    @POST("ver846/Playclient/praiseComment")
    fun praiseComment(@Field("rid") rid: Long,
                      @Field("commentId") commentId: Long): Observable<Result<Response>>

    /**
     * The Kotlin names articleId and replyId are sent as rid and commentId. Sort defaults to ups,
     * not the time order of the top-level list. With limit 20, the second page is offset=20.
     */
    @GET("ver846/Playclient/getStepCommentSubset")
    fun getReplyDetailList(@Query("rid") articleId: Long,
                           @Query("commentId") replyId: Long,
                           @Query("sort") sort: String ="ups",
                           @Query("offset") offset: Int = 0,
                           @Query("limit") limit: Int = 20): Observable<Result<CommentReplyDetail>>
    /**
     * 添加评论点赞数接口
     */
    @FormUrlEncoded
    @POST("ver846/Playclient/addPraises")
    fun addPraises(@Field("rid") rid: Long): Observable<Result<Response>>

    /**
     * 发表评论
     */
    @FormUrlEncoded
    @POST("ver846/Playclient/addComment")
    fun addComment(@Field("rid") rid: Long,
                   @Field("content") content: String,
                   @Field("parentId") parentId: Long, // 父评论id
                   @Field("parentName") parentName: String,
                   @Field("commentId") commentId: Long, // 评论id
                   @Field("originalContent") originalContent: String,
                   @Field("action") action: Int = 2,
                   @Field("uid") uid: Long = LoginUtil.getInstance().uidLong,
                   @Field("uname") uname: String = LoginUtil.getInstance().uname,
                   @Field("deviceType") deviceType: Int = 3): Observable<Result<LiveCommentReplyResult>>
}
