package com.dorrorel.comp.self.media.detail

import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.articles.detail.data.SelfMediaFollowResult
import com.dorrorel.comp.self.media.detail.data.SelfMediaPraiseResult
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
 * 自媒体详情数据源
 */
interface SelfMediaDetailDataSource {

  /**
   * 自媒体关注
   * @param id            用户tuid
   * @param action        操作动作
   */
  @GET("media/MediaUser/MediaUserFollow")
  fun postSelfMediaFollow(
      @Query("fuid") id: Long,
      @Query("action") action: Int
  ): Observable<Result<SelfMediaFollowResult>>

  /**
   * 自媒体点赞 / 取消点赞
   * @param id            自媒体id
   * @param action        点赞 or 取消点赞
   */
  @GET("media/media/praiseIncr")
  fun postSelfMediaPraise(
      @Query("id") id: Long,
      @Query("action") action: String
  ): Observable<Result<SelfMediaPraiseResult>>

  /**
   * 举报自媒体评论
   * @param replyId 评论ID
   * @param reason  举报原因
   * @return 举报结果
   */
  @FormUrlEncoded
  @POST("ver843/Cms/subReport")
  fun postSelfMediaReplyReport(
      @Field("cid") replyId: Long,
      @Field("reason") reason: String,
      @Field("ctype") ctype: Int = 14
  ): Observable<Result<RequestResult>>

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
      @Query("limit") limit: Int = 200
  ): Observable<Result<SelfMediaReplyItemList>>

  /**
   * 添加自媒体评论
   * @param articleId 文章id
   * @param content   评论内容
   * @param link      分享的链接
   * @param isPrivate 私密标志,取值为0或1
   * @return 评论结果
   */
  @FormUrlEncoded
  @POST("media/Comment/addcomment")
  fun postReply(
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
   * 添加楼中楼评论
   * @param articleId       评论所属文章id
   * @param content         评论内容
   * @param link            分享的链接
   * @param isPrivate       私密标志,取值为0或1
   * @param parentId        父评论id
   * @param parentName      父评论用户name
   * @param parentArticleId 父评论所属文章id
   * @param parentContent   父评论内容
   * @return 评论结果
   */
  @FormUrlEncoded
  @POST("media/Comment/addcomment")
  fun postChildReply(
      @Field("id") articleId: Long,
      @Field("content") content: String,
      @Field("webLink") link: String? = "",
      @Field("is_private") isPrivate: Int,
      @Field("parentId") parentId: Long,
      @Field("parentName") parentName: String,
      @Field("commentId") parentArticleId: Long,
      @Field("originalContent") parentContent: String,
      @Field("action") action: Int = 2,
      @Field("uid") userId: Long = LoginUtil.getInstance().uidLong,
      @Field("uname") userName: String = LoginUtil.getInstance().uname,
      @Field("deviceType") deviceType: Int = 3
  ): Observable<Result<SelfMediaReplyResult>>

  /**
   * 收藏自媒体文章
   * @param articleId 文章id
   */
  @GET("media/Media/favoritesMedia")
  fun postAddFavorite(
      @Query("id") articleId: String,
      @Query("action") action: String = "add"
  ): Observable<Result<RequestResult>>

  /**
   * 取消收藏自媒体文章
   * @param articleId 文章id
   */
  @GET("media/Media/favoritesMedia")
  fun postRemoveFavorite(
      @Query("id") articleId: String,
      @Query("action") action: String = "del"
  ): Observable<Result<RequestResult>>
}
