/*
 * Declares the Retrofit endpoints used by the forum screens: followed feed, square and post
 * listings, follow toggling, suggested users and message counts. Each call returns an RxJava
 * Observable that wraps the parsed response in Result. The default arguments let callers fetch a
 * first page without passing any paging values.
 */
package com.dorrorel.activity.ui.bbs

import com.dorrorel.activity.ui.articles.post.data.ArticlePostListEntity
import com.dorrorel.activity.ui.bbs.square.entity.SquareListResp
import com.dorrorel.data.entity.FocusListResp
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.data.entity.PersonalCenterMsgNumber
import com.dorrorel.data.entity.PushUsersResp
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BbsService {

   /**
    * Pages by offset and limit, which default to 0 and 20, unlike squareList, which pages by page
    * number starting at 1.
    */
   @GET("bbs/follow/index")
   fun focusList(
         @Query("uid") uid: Long = 0L,
         @Query("offset") offset: Int = 0,
         @Query("limit") limit: Int = 20,
         @Query("CACHEQUERY") cache: Boolean = false
                ): Observable<Result<FocusListResp>>

   /**
    * This is a form-encoded POST, so action and uid travel in the request body rather than the
    * URL.
    */
   @FormUrlEncoded
   @POST("myxcar/user/setFollow")
   fun setFollow(
         @Field("action") action: Int,
         @Field("uid") uid: Long
                ): Observable<Result<FollowResponse>>

   @GET("ver835/Bbs/iruser")
   fun refreshPushUser(
         @Query("offset") offset: Int = 0,
         @Query("limit") limit: Int = 10
                      ): Observable<Result<PushUsersResp>>

   @GET("bbs/listData/index")
   fun squareList(
         @Query("categoryId") categoryId: Long = 0,
         @Query("page") page: Int = 1,
         @Query("limit") limit: Int = 20,
         @Query("CACHEQUERY") cache: Boolean = false
                 ): Observable<Result<SquareListResp>>

   @GET("ver80/Msg/refreshMsgNum")
   fun refreshMsgNum(): Observable<Result<PersonalCenterMsgNumber>>


   /**
    * Uses the same path as squareList but adds the required source parameter and parses the reply
    * as ArticlePostListEntity.
    */
   @GET("bbs/listData/index")
   fun getPostList(
         @Query("source") source: Int,
         @Query("categoryId") categoryId: Long = 0,
         @Query("page") page: Int = 1,
         @Query("limit") limit: Int = 20,
         @Query("CACHEQUERY") cache: Boolean = false
                ): Observable<Result<ArticlePostListEntity>>
}
