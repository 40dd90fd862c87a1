package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyDetail
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyItemList
import com.dorrorel.comp.self.media.detail.data.SelfMediaReplyResult
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 自媒体评论数据源
 */

interface SelfMediaReplyDataSource {

    /**
     * 查询自媒体评论列表
     * @param id      帖子id
     * @param offset  偏移
     * @return 评论结果
     */

    @GET("media/Comment/getStepCommentList")
    fun getReplyList(
            @Query("id") id: Long,
            @Query("offset") offset: Int,
            @Query("sort") sort: String = "ups",
            @Query("limit") limit: Int = 20
    ): Observable<Result<SelfMediaReplyItemList>>

    /**
     * 查询自媒体评论下楼中楼列表
     * @param articleId 文章id
     * @param replyId   评论id
     * @param sort      排序方式
     * @param offset    偏移
     * @param limit     结果数量
     * @return 楼中楼评论列表
     */
    @GET("media/Comment/getStepCommentSubset")
    fun getReplyDetailList(
            @Query("id") articleId: Long,
            @Query("commentId") replyId: Long,
            @Query("sort") sort: String = "ups",
            @Query("offset") offset: Int = 0,
            @Query("limit") limit: Int = 20
    ): Observable<Result<SelfMediaReplyDetail>>

    /**
     * 举报自媒体评论
     * @param replyId 评论ID
     * @param reason  举报原因
     * @return 举报结果
     */
    @FormUrlEncoded
    @POST("ver843/Cms/subReport")
    fun report(
            @Field("cid") replyId: Long,
            @Field("reason") reason: String,
            @Field("ctype") ctype: Int = 14
    ): Observable<Result<RequestResult>>

    /**
     * 获取自媒体-图片评论列表
     * @param id         帖子id
     * @param pictureId  图片ID
     * @param offset     偏移
     * @return 評論結果
     */

    @GET("ver843/Cms/getStepImgCommentList")
    fun getImageReplyList(
            @Query("id") id: Long,
            @Query("pid") pictureId: Long,
            @Query("img_url") pictureUrl: String,
            @Query("offset") offset: Int,
            @Query("sort") sort: String = "ups",
            @Query("limit") limit: Int = 20
    ): Observable<Result<SelfMediaReplyItemList>>

    /**
     * 添加自媒体评论
     * @param articleId   文章id
     * @param content     评论内容
     * @param isPrivate   是否私密
     * @return 评论结果
     */
    @FormUrlEncoded
    @POST("media/Comment/addcomment")
    fun reply(
            @Field("id") articleId: Long,
            @Field("content") content: String,
            @Field("webLink") link: String? = "",
            @Field("is_private") isPrivate: Int,
            @Field("action") action: Int = 1,
            @Field("uid") userId: Long = LoginUtil.getInstance().uidLong,
            @Field("uname") userName: String = LoginUtil.getInstance().uname,
            @Field("deviceType") deviceType: Int = 3
    ): Observable<Result<SelfMediaReplyResult>>

    /**
     * 添加图片评论
     * @param pictureId   图片 pid
     * @param pictureUrl  图片 url
     * @param articleId   文章id
     * @param content     评论内容
     * @param isPrivate   是否私密
     * @return 评论结果
     */
    @FormUrlEncoded
    @POST("media/Comment/addcomment")
    fun imageReply(
            @Field("id") articleId: Long,
            @Field("content") content: String,
            @Field("is_private") isPrivate: Int,
            @Field("pid") pictureId: Long,
            @Field("imageUrl") pictureUrl: String,
            @Field("webLink") link: String? = "",
            @Field("action") action: Int = 3,
            @Field("uid") userId: Long = LoginUtil.getInstance().uidLong,
            @Field("uname") userName: String = LoginUtil.getInstance().uname,
            @Field("deviceType") deviceType: Int = 3
    ): Observable<Result<SelfMediaReplyResult>>

    /**
     * 添加楼中楼评论
     * @param articleId       评论所属文章id
     * @param content         评论内容
     * @param isPrivate       是否私密
     * @param parentId        父评论id
     * @param parentName      父评论用户name
     * @param parentReplyId   父评论id
     * @param parentContent   父评论内容
     * @return 评论结果
     */
    @FormUrlEncoded
    @POST("media/Comment/addcomment")
    fun childReply(
            @Field("id") articleId: Long,
            @Field("content") content: String,
            @Field("webLink") link: String? = "",
            @Field("is_private") isPrivate: Int,
            @Field("parentId") parentId: Long,
            @Field("parentName") parentName: String,
            @Field("commentId") parentReplyId: Long,
            @Field("originalContent") parentContent: String,
            @Field("action") action: Int = 2,
            @Field("uid") userId: Long = LoginUtil.getInstance().uidLong,
            @Field("uname") userName: String = LoginUtil.getInstance().uname,
            @Field("deviceType") deviceType: Int = 3
    ): Observable<Result<SelfMediaReplyResult>>

    /**
     * 自媒体评论点赞
     * @param id            文章id
     * @param replyId       评论id
     */
    @FormUrlEncoded
    @POST("cms/news/commentLike")
    fun addPraise(
            @Field("newsId") id: Long,
            @Field("commentId") replyId: Long,
            @Field("ctype") ctype: Int = 14
    ): Observable<Result<Any>>

    /**
     * 自媒体评论取消点赞
     * @param articleId     文章id
     * @param replyId       评论id
     */
    @FormUrlEncoded
    @POST("ver843/Cms/cancelSupport")
    fun removePraise(
            @Field("newsId") articleId: Long,
            @Field("cid") replyId: Long,
            @Field("ctype") ctype: Int = 14
    ): Observable<Result<Any>>
}
