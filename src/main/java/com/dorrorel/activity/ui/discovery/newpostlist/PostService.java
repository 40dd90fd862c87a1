/*
 * Retrofit endpoints for the post list screen: the forum header, a paged post list, recommended
 * users and a follow toggle. Each returns an RxJava Observable of a Result-wrapped payload, which
 * callers unwrap.
 */
package com.dorrorel.activity.ui.discovery.newpostlist;

import com.dorrorel.activity.ui.discovery.newpostlist.entity.PostListHeaderResp;
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.entity.PostListModel;
import com.dorrorel.data.entity.FollowResponse;
import com.dorrorel.data.entity.PostIrUserEntities;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostService {
    /**
     * CACHEQUERY travels as a query parameter. The presenter passes true for its cached load and
     * false for its network load, and always sends isNormal as 1.
     */
    @GET("ver910/Forum/relevant_forum")
    Observable<Result<PostListHeaderResp>> getHeader(@Query("forumId") int forumId,
                                                     @Query("isNormal") int isNormal,
                                                     @Query("CACHEQUERY") boolean CACHEQUERY);

    /**
     * limit and offset page the list, and the from argument is sent under the query key form.
     */
    @GET("feed/PostList/getlist")
    Observable<Result<PostListModel>> postList(@Query("forumId") long forumId,
                                               @Query("type") int type,
                                               @Query("sortType") int sortType,
                                               @Query("limit") int limit,
                                               @Query("offset") int offset,
                                               @Query("isNormal") int isNormal,
                                               @Query("form") int from,
                                               @Query("CACHEQUERY") boolean CACHEQUERY);

    /**
     * 获取推荐用户列表
     *
     * @param offset 偏移量
     * @param limit  每次请求个数限制
     */
    @GET("ver835/Bbs/iruser")
    Observable<Result<PostIrUserEntities>> refreshRecommendUser(
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
     * 关注/取消关注的接口
     *
     * @param uid    关注人的UID
     */
    @FormUrlEncoded
    @POST("myxcar/user/setFollow")
    Observable<Result<FollowResponse>> setFollow(
            @Field("action") int action,
            @Field("uid") long uid
    );
}
