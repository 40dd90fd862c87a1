/*
 * Declares the Retrofit GET calls for the sign-in screen: the monthly status list, a sign-in or
 * supplement request for one date, and an award claim. Each returns an RxJava Observable of a
 * Result wrapper, which the presenter unwraps through ResultFunc.
 */
package com.dorrorel.activity.ui.user.signin;

import com.dorrorel.data.entity.AwardResp;
import com.dorrorel.data.entity.SignInDetailsResp;
import com.dorrorel.data.entity.SignInResp;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SignInService {
    /**
     * 获取签到信息列表
     */
    @GET("ver80/Myxcar/getSignStatus")
    Observable<Result<SignInDetailsResp>> getSingnInDatas(
            @Query("year") int year,
            @Query("month") int month
    );
    /**
     * 签到
     */
    @GET("ver842/Sign/signGainFill")
    Observable<Result<SignInResp>> getSingnIn(
            @Query("action") int action,
            @Query("date") String date
    );
    /**
     * 领取奖励
     */
    @GET("ver842/Myxcar/getContinuous")
    Observable<Result<AwardResp>> getAward(
            @Query("year") int year,
            @Query("month") int month,
            @Query("type") int type,
            @Query("action") int action,
            @Query("rewardType") int rewardType
    );

}
