package com.dorrorel.activity.ui.articles.video.detail

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.reply.data.ArticleReplyItemList
import com.dorrorel.data.entity.CommentReply
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.RequestResult
import com.dorrorel.data.entity.Response
import com.dorrorel.data.entity.VideoDetailInfo
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface VideoDetailService {
    /**
     * 加载视频基本信息
     *
     * @param vid 文章ID
     * *
     * @param type 进入方式
     * *
     * @param cityId 文章城市ID
     * *
     * @return 视频基本信息包装类
     */
    @GET("video/Detail/detail")
    fun loadVideoInfo(@Query("vid") vid: Long, @Query("type") type: Int, @Query("cityId") cityId: Int = 0): Observable<Result<VideoDetailInfo>>

    /**
     * 收藏
     *
     * @param id 视频id
     */
    @GET("ver847/myxcar/favoritesAll")
    fun addFavorite(@Query("id") id: String, @Query("action") action: String = "add", @Query("type") type: Int = 4): Observable<Result<Response>>

    /**
     * 移除收藏
     *
     * @param id 视频id
     */
    @GET("ver847/myxcar/favoritesAll")
    fun removeFavorite(@Query("id") id: String, @Query("action") action: String = "del"): Observable<Result<Response>>

    /**
     * 点赞
     *
     * @param vid 视频ID
     * @param action 动作 add,del
     */
    @FormUrlEncoded
    @POST("ver80/Video/like")
    fun videoPraise(@Field("vid") vid: Long, @Field("action") action: String?): Observable<Result<FollowResponse>>

    /**
     * 发表评论
     * @param id 视频ID
     * @param content 评论内容
     * @param isPrivate 是否匿名
     * @param userId 用户ID
     * @param userName 用户name
     * @param deviceType 设备类型10:pc 0 wap 1 ios 2android 3winPhone
     */
    @FormUrlEncoded
    @POST("video/Video/comment")
    fun videoComment(@Field("id") id: Long,
                     @Field("content") content: String,
                     @Field("is_private") isPrivate: Int,
                     @Field("action") action: Int,
                     @Field("uid") userId: Long = LoginUtil.getInstance().uidLong,
                     @Field("uname") userName: String = LoginUtil.getInstance().uname,
                     @Field("deviceType") deviceType: Int = 3,
                     @Field("parentId") parentId: Long? = 0L,
                     @Field("parentName") parentName: String? = "",
                     @Field("commentId") commentId: Long? = 0L,
                     @Field("originalContent") originalContent: String? = ""): Observable<Result<CommentReply>>

    /**
     * 回复列表
     *
     * @param id 新闻ID
     * @param offset 起始位置
     * @param sort 列表排序 ups
     * @param limit
     * @param ctype 内容类型码
     * @return 楼层列表回复
     */
    @GET("ver843/Cms/getStepCommentList")
    fun getReplyList(@Query("newsId") id: Long, @Query("offset") offset: Int,
                     @Query("sort") sort: String = "ups", @Query("limit") limit: Int = 20,
                     @Query("ctype") ctype: Int = 5): Observable<Result<ArticleReplyItemList>>

    /**
     * 自媒体回复列表
     *
     * @param id 视频ID
     * @param offset 起始位置
     * @param sort 列表排序 ups
     * @param limit
     * @param ctype 内容类型码
     * @return 楼层列表回复
     */
    @GET("media/Comment/getStepCommentList")
    fun getSelfMediaReplyList(@Query("id") id: Long, @Query("offset") offset: Int,
                              @Query("sort") sort: String = "ups", @Query("limit") limit: Int = 20,
                              @Query("ctype") ctype: Int = 19): Observable<Result<ArticleReplyItemList>>


    /**
     * 点赞或取消点赞
     *
     * @param id 视频ID
     * @param action 动作 add,del
     */
    @GET("media/media/praiseIncr")
    fun selfMediaPraise(@Query("id") id: Long, @Query("action") action: String): Observable<Result<Any>>


    /**
     * 自媒体关注
     *
     * @param action 动作 1.添加关注 2.取消关注
     * @param fuid 用户ID
     */
    @GET("media/MediaUser/MediaUserFollow")
    fun selfMediaFollow(@Query("action") action: Int, @Query("fuid") fuid: Long): Observable<Result<FollowResponse>>

    /**
     * description: 自媒体新闻收藏
     *
     * @param id 视频id
     */
    @GET("media/Media/favoritesMedia")
    fun selfMediaAddFavorite(@Query("id") id: String, @Query("action") action: String = "add"): Observable<Result<Response>>


    /**
     * description: 自媒体移除新闻收藏
     *
     * @param id 视频id
     */
    @GET("media/Media/favoritesMedia")
    fun selfMediaRemoveFavorite(@Query("id") id: String, @Query("action") action: String = "del"): Observable<Result<Response>>


    /**
     * 自媒体评论
     * @param id 视频ID
     * @param content 评论内容
     * @param isPrivate 是否匿名
     * @param userId 用户ID
     * @param userName 用户name
     * @param deviceType 设备类型10:pc 0 wap 1 ios 2android 3winPhone
     */
    @FormUrlEncoded
    @POST("media/Comment/addcomment")
    fun selfMediaVideoComment(@Field("id") id: Long,
                              @Field("content") content: String,
                              @Field("is_private") isPrivate: Int,
                              @Field("action") action: Int,
                              @Field("uid") userId: Long = LoginUtil.getInstance().uidLong,
                              @Field("uname") userName: String = LoginUtil.getInstance().uname,
                              @Field("deviceType") deviceType: Int = 3,
                              @Field("parentId") parentId: Long? = 0L,
                              @Field("parentName") parentName: String? = "",
                              @Field("commentId") commentId: Long? = 0L,
                              @Field("originalContent") originalContent: String? = "",
                              @Field("webLink") link: String? = ""): Observable<Result<CommentReply>>

    /**
     * 举报评论
     *
     * @param replyId 评论id
     * @param ctype  ctype为1新闻评论，2为晒物， 3为晒单评论
     * @param reason 举报和申诉的理由摘要
     */
    @FormUrlEncoded
    @POST("ver843/Cms/subReport")
    fun postReplyReport(@Field("cid") replyId: Long,
                        @Field("reason") reason: String, @Field("ctype") ctype: Int? = 5): Observable<Result<RequestResult>>

    /**
     * 点赞
     *
     * @param id 文章ID
     * @param replyId 楼层ID
     */
    @FormUrlEncoded
    @POST("cms/news/commentLike")
    fun addPraise(@Field("newsId") id: Long, @Field("commentId") replyId: Long,
                  @Field("ctype") ctype: Int = 0): Observable<Result<Any>>

    /**
     * 取消点赞
     *
     * @param id 文章ID
     * @param replyId 楼层ID
     * @param ctype CMS内容类型码(与action无关)
     */
    @FormUrlEncoded
    @POST("ver843/Cms/cancelSupport")
    fun removePraise(@Field("newsId") id: Long, @Field("cid") replyId: Long, @Field("ctype") ctype: Int = 0): Observable<Result<Any>>

    /**
     * 转发到动态
     *
     * @param vid 视频ID
     * @param content 文本描述
     * @param type 内容类型码
     */
    @FormUrlEncoded
    @POST("ver816/xbb/guideXbb")
    fun shareToXBB(@Field("id") vid: Long, @Field("text") content: String,
                   @Field("type") type: Int = 16): Observable<Result<RequestResult>>
}
