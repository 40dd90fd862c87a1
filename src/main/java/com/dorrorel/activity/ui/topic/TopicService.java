/*
 * Declares Retrofit endpoints returning RxJava Observables of Result wrappers: a GET for paged
 * topic info by topic id, flag, page, limit and a CACHEQUERY switch, and a form-encoded POST that
 * sets follow state for a uid.
 */
package com.dorrorel.activity.ui.topic;

import com.dorrorel.activity.ui.topic.homelist.entity.TopicHomeListResp;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TopicService { 

    @GET("bbs/topic/getTopicInfo")
    Observable<Result<TopicHomeListResp>> getHomeTopiclist(@Query("id") int topicId,
                                                           @Query("flag") int flag,
                                                           @Query("page") int page,
                                                           @Query("limit") int limit,
                                                           @Query("CACHEQUERY") boolean cacheOnly);

    /**
     * Sends action and uid as form fields rather than query parameters.
     */
    @FormUrlEncoded
    @POST("myxcar/user/setFollow")
    Observable<Result<FollowResponse>> setFollow(@Field("action") int action,
                                                  @Field("uid") long uid);

}
