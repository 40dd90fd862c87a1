package com.dorrorel.activity.ui.discovery.ApiService

import com.dorrorel.comp.articles.detail.data.SelfMediaFollowResult
import com.dorrorel.comp.views.data.MarksEntity
import com.dorrorel.data.entity.MarkResponse
import com.dorrorel.data.entity.PostListReply
import com.dorrorel.data.entity.PraiseResult
import com.dorrorel.data.entity.Response
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 平台帖子详情相关
 */
interface PostDetailService {

    /**
     * 获取打赏信息列表
     */
    @GET("bbs/Bbs/rate")
    fun getMarksList(@Query("tid") id: Long?,
                     @Query("pid") pid: Long,
                     @Query("action") action: String = "view"): Observable<Result<MarksEntity>>

    /**
     * 稿赏
     *
     * @param score  打赏积分
     * @param reason 内容
     */
    @GET("bbs/Bbs/rate")
    fun awardOrDropMarks(@Query("tid") id: Long?,
                         @Query("pid") pid: Long,
                         @Query("score") score: Int = 0,
                         @Query("reason") reason: String,
                         @Query("action") action: String = "rate"): Observable<Result<MarkResponse>>

    /**
     * 取消原创
     */
    @GET("bbs/Bbs/digest")
    fun removeEssence(@Query("tid") id: Long?,
                      @Query("action") action: String = "digest",
                      @Query("level") level: Long = 0): Observable<Result<Response>>

    /**
     * 点赞帖子
     */
    @GET("bbs/bbs/praiseNew")
    fun praisedPost(@Query("tid") id: Long?,
                    @Query("pid") pid: Long?,
                    @Query("action") action: String = "add"): Observable<Result<PraiseResult>>

    /**
     * 取消点赞帖子
     */
    @GET("bbs/bbs/praiseNew")
    fun removePraisedPost(@Query("tid") id: Long?,
                          @Query("pid") pid: Long?,
                          @Query("action") action: String = "del"): Observable<Result<PraiseResult>>

    /**
     * Action  add/del
     * Id      收藏ID 类型：string
     * Type    收藏类型，2帖子收藏
     * 收藏帖子
     */
    @GET("ver847/myxcar/favoritesAll")
    fun addFavoritePost(@Query("id") id: String?,
                        @Query("action") action: String = "add",
                        @Query("type") type: Int = 2): Observable<Result<Response>>

    /**
     * 取消收藏帖子
     */
    @GET("ver847/myxcar/favoritesAll")
    fun removeFavoritePost(@Query("id") id: String?,
                           @Query("action") action: String = "del",
                           @Query("type") type: Int = 2): Observable<Result<Response>>

    /**
     * 举报
     */
    @GET("bbs/posts/report")
    fun report(@Query("tid") id: Long?,
               @Query("pid") pid: Long?,
               @Query("reason") reason: String?): Observable<Result<Response>>

    /**
     * 举报动态
     */
    @FormUrlEncoded
    @POST("ver80/xbb/reportXbb")
    fun reportDynamic(
            @Field("xid") id: Long?, @Field("reason") reason: String?
    ): Observable<Result<Response>>

    /**
     * 回复列表
     */
    @GET("bbs/Barrage/getBarrageList")
    fun getReplyList(@Query("tid") id: Long?,
                     @Query("page") page: Int, @Query("limit") limit: Int = 200): Observable<Result<PostListReply>>

    /**
     * 删除帖子
     */
    @GET("bbs/Posts/delThread")
    fun deletePost(@Query("tid") id: Long?,
                   @Query("action") action: String = "违规内容"): Observable<Result<Response>>

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("myxcar/user/setFollow")
    fun followNormalPost(
            @Field("uid") id: Long?,
            @Field("action") action: Int?): Observable<Result<SelfMediaFollowResult>>

    /**
     * 关注自媒体
     */
    @GET("media/MediaUser/MediaUserFollow")
    fun followSelfMediaPost(
            @Query("fuid") id: Long?,
            @Query("action") action: Int?): Observable<Result<SelfMediaFollowResult>>

    /**
     * 删除动态
     */
    @FormUrlEncoded
    @POST("ver80/xbb/delXbb")
    fun delete(@Field("xid") xbbId: Long): Observable<Result<Response>>

    /**
     * 请求最佳答案
     */
    @GET("ver910/Forum/setBestAnswer")
    fun requestBestAnswer(@Query("tid") id: Long?,
                          @Query("pid") pid: Long): Observable<Result<Response>>
}
