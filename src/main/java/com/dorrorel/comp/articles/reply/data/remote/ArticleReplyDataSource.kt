/*
 * Declares the HTTP calls for article comments: reading top-level, nested and image-anchored
 * comment pages, posting comments, liking, unliking, reporting, and posting video comments. Every
 * call returns an Observable of Result, so callers subscribe to run the request and read the
 * parsed body. The three article posting methods hit the same form endpoint and differ only in the
 * default action value (1 plain, 2 nested, 3 image) and in the extra fields each sends. Author
 * fields default to the uid and uname held by the LoginUtil singleton, read afresh at each call
 * because Kotlin evaluates default arguments per call.
 */
package com.dorrorel.comp.articles.reply.data.remote

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.reply.data.ArticleReplyDetail
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.comp.articles.reply.data.ArticleReplyResult
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The read methods page by offset with limit 20 and sort "ups" by default, so the next page of a
 * list is fetched by adding the count already loaded, e.g. offset 0 then 20 then 40. Every method
 * sends ctype, defaulting to 0. childReply needs the parent's id, name, comment id and text in
 * addition to the new content, while imageReply ties the comment to a picture through both pid and
 * imageUrl. The like call names the comment field commentId but the unlike call names it cid, so
 * the two cannot share one parameter map. videoChildReply has no default for action, so each
 * caller must choose it, and its parent fields are nullable with defaults of 0 or "".
 */
interface ArticleReplyDataSource {

    /**
     * 回复列表
     */
    @GET("ver843/Cms/getStepCommentList")
    fun getReplyList(@Query("newsId") id: Long, @Query("offset") offset: Int, @Query("sort") sort: String = "ups", @Query("limit") limit: Int = 20, @Query("ctype") ctype: Int = 0): Observable<Result<ArticleReplyItemList>>

    /**
     * 回复详情
     */
    @GET("ver843/Cms/getStepCommentSubset")
    fun getReplyDetailList(@Query("newsId") articleId: Long, @Query("commentId") replyId: Long, @Query("sort") sort: String = "ups", @Query("offset") offset: Int = 0, @Query("limit") limit: Int = 20, @Query("ctype") ctype: Int = 0): Observable<Result<ArticleReplyDetail>>

    /**
     * 楼中楼列表（图片回复）
     */
    @GET("ver843/Cms/getStepImgCommentList")
    fun getImageReplyList(
            @Query("newsId") id: Long,
            @Query("pid") pictureId: Long,
            @Query("img_url") pictureUrl: String,
            @Query("offset") offset: Int,
            @Query("sort") sort: String = "ups",
            @Query("limit") limit: Int = 20,
            @Query("ctype") ctype: Int = 0): Observable<Result<ArticleReplyItemList>>

    /**
     * 回复
     */
    @FormUrlEncoded
    @POST("ver712/news/addcomment")
    fun reply(@Field("newsId") articleId: Long, @Field("content") content: String, @Field("webLink") link: String? = "", @Field("is_private") isPrivate: Int, @Field("action") action: Int = 1, @Field("uid") userId: Long = LoginUtil.getInstance().uidLong, @Field("uname") userName: String = LoginUtil.getInstance().uname, @Field("deviceType") deviceType: Int = 3, @Field("ctype") ctype: Int = 0): Observable<Result<ArticleReplyResult>>

    /**
     * 回复回复
     */
    @FormUrlEncoded
    @POST("ver712/news/addcomment")
    fun childReply(@Field("newsId") articleId: Long, @Field("content") content: String, @Field("webLink") link: String? = "", @Field("is_private") isPrivate: Int, @Field("parentId") parentId: Long, @Field("parentName") parentName: String, @Field("commentId") parentReplyId: Long, @Field("originalContent") parentContent: String, @Field("action") action: Int = 2, @Field("uid") userId: Long = LoginUtil.getInstance().uidLong, @Field("uname") userName: String = LoginUtil.getInstance().uname, @Field("deviceType") deviceType: Int = 3, @Field("ctype") ctype: Int = 0): Observable<Result<ArticleReplyResult>>

    /**
     * 回复图片
     */
    @FormUrlEncoded
    @POST("ver712/news/addcomment")
    fun imageReply(@Field("newsId") articleId: Long, @Field("content") content: String, @Field("is_private") isPrivate: Int, @Field("pid") pictureId: Long, @Field("imageUrl") pictureUrl: String, @Field("webLink") link: String? = "", @Field("action") action: Int = 3, @Field("uid") userId: Long = LoginUtil.getInstance().uidLong, @Field("uname") userName: String = LoginUtil.getInstance().uname, @Field("deviceType") deviceType: Int = 3, @Field("ctype") ctype: Int = 0): Observable<Result<ArticleReplyResult>>

    /**
     * 添加点赞
     */
    @FormUrlEncoded
    @POST("cms/news/commentLike")
    fun addPraise(@Field("newsId") id: Long, @Field("commentId") replyId: Long, @Field("ctype") ctype: Int = 0): Observable<Result<Any>>

    /**
     * 取消点赞
     */
    @FormUrlEncoded
    @POST("ver843/Cms/cancelSupport")
    fun removePraise(@Field("newsId") articleId: Long, @Field("cid") replyId: Long, @Field("ctype") ctype: Int = 0): Observable<Result<Any>>

    /**
     * 举报评论
     */
    @FormUrlEncoded
    @POST("ver843/Cms/subReport")
    fun report(@Field("cid") replyId: Long, @Field("reason") reason: String, @Field("ctype") ctype: Int = 0): Observable<Result<RequestResult>>

    //视频相关
    /**
     * 视频回复
     */
    @FormUrlEncoded
    @POST("video/Video/comment")
    fun videoChildReply(@Field("id") id: Long, @Field("content") content: String, @Field("is_private") isPrivate: Int, @Field("action") action: Int,
                        @Field("uid") userId: Long = LoginUtil.getInstance().getUidLong(), @Field("uname") userName: String = LoginUtil.getInstance().getUname(),
                        @Field("deviceType") deviceType: Int = 3, @Field("parentId") parentId: Long? = 0, @Field("parentName") parentName: String? = "",
                        @Field("commentId") commentId: Long? = 0, @Field("originalContent") originalContent: String? = ""): Observable<Result<ArticleReplyResult>>

}
