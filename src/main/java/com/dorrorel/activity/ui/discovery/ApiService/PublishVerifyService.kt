/*
 * Declares Retrofit GET endpoints, each returning an Rx Observable of a Result, for checking
 * whether posting is allowed, loading edit data for a thread or one of its replies, and loading
 * category extension info.
 */
package com.dorrorel.activity.ui.discovery.ApiService

import com.dorrorel.activity.ui.discovery.ParagraphExtendInfo
import com.dorrorel.data.entity.PublishVerification
import com.dorrorel.data.post.EditInfoResp
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface PublishVerifyService {
    /**
     * When no forum is given, forumId is sent as 0.
     */
    @GET("bbs/Posts/jumpValidate")
    fun getVerification(@Query("forumId") forumId: Long = 0): Observable<Result<PublishVerification>>


    @GET("bbs/editInfo/index")
    fun editInfo(@Query("tid") tid: Long): Observable<Result<EditInfoResp>>


    /**
     * A reply needs both the thread tid and its pid; editInfo takes only tid.
     */
    @GET("bbs/postsEdit/index")
    fun replyEditInfo(@Query("tid") tid: Long,
                      @Query("pid") pid: Int): Observable<Result<EditInfoResp>>

    /**
     * 获取帖子分类扩展信息
     */
    @GET("bbs/posts/classifyInfo")
    fun getActivityInfo(@Query("categoryId") categoryId: Long): Observable<Result<ParagraphExtendInfo>>


}
