/*
 * Declares one Retrofit GET that fetches recommended dealers for a city, province, car and series,
 * emitting the wrapped response through an RxJava Observable.
 */
package com.dorrorel.activity.ui.pub.service;

import com.dorrorel.data.entity.AskPriceDealersResp;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AskPriceService {
    @GET("ver903/Dealers/recommendDealers")
    Observable<Result<AskPriceDealersResp>> getRecommendDealers(@Query("cityId") long cityId
            , @Query("provinceId") long provinceId
            , @Query("carId") long carId
            , @Query("seriesId") long seriesId);
}
