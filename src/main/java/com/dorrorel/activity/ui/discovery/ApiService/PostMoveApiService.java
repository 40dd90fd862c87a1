/*
 * Declares two Retrofit endpoints returning RxJava Observables wrapped in Result: a GET that loads
 * a PostMoveList, and a form-encoded POST that moves a topic by sending its source forum, topic
 * id, reason, notice flag and target forum.
 */
package com.dorrorel.activity.ui.discovery.ApiService;

import com.dorrorel.data.entity.PostMoveList;
import com.dorrorel.data.entity.Response;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PostMoveApiService {
    @GET("ver835/bbs/forumList")
    Observable<Result<PostMoveList>> getReasonList();

    @FormUrlEncoded
    @POST("ver835/Bbs/move")
    Observable<Result<Response>> onRemovePost(@Field("fid") int forumId,
                                              @Field("tid") int topicId,
                                              @Field("reason") String reasonId,
                                              @Field("sendnotice") int sendnotice,
                                              @Field("toFid") int toFid);
}
