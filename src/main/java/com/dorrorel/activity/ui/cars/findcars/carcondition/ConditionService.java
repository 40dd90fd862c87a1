/*
 * Retrofit interface for three GET requests, whose relative paths resolve against the Retrofit
 * instance's base URL. Each call returns an RxJava Observable of a Result wrapper, so the Retrofit
 * instance must have an RxJava call adapter registered. Every @Query parameter becomes a
 * query-string pair under the key named in its annotation. Retrofit leaves null values out of the
 * URL, so a null String filter is simply not sent, while int values are always sent. Each method
 * also sends CACHEQUERY as the text true or false.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition;

import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.MoreConditionResp;
import com.dorrorel.data.entity.CarBrands;
import com.dorrorel.data.entity.CarConditionResult;
import com.dorrorel.lib.rx.data.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConditionService {
    /**
     * The int type is sent under the key type.
     */
    @GET("ver920/Brands/getSelectBrandsList")
    Observable<Result<CarBrands>> getBrandData(@Query("type") int type, @Query("CACHEQUERY") boolean isLoadCache);

    /**
     * The int parameter named type is sent under the key column, not under type.
     */
    @GET("ver920/Brands/condition_more")
    Observable<Result<MoreConditionResp>> getMoreConditionData(@Query("column") int type, @Query("CACHEQUERY") boolean isLoadCache);

    /**
     * The parameter named type is sent under the key action. offset and limit page through the
     * results, and each String filter is sent only when it is non-null.
     */
    @GET("ver920/Car/conditionalCarSelection")
    Observable<Result<CarConditionResult>> getConditionResultData(@Query("action") int type,
                                                                  @Query("column") int column,
                                                                  @Query("sortType") int sortType,
                                                                  @Query("offset") int offset,
                                                                  @Query("limit") int limit,
                                                                  @Query("pbid") String pbid,
                                                                  @Query("price") String price,
                                                                  @Query("level") String level,
                                                                  @Query("nation") String nation,
                                                                  @Query("producer") String producer,
                                                                  @Query("displacement") String displacement,
                                                                  @Query("door") String door,
                                                                  @Query("chair") String chair,
                                                                  @Query("working") String working,
                                                                  @Query("drive") String drive,
                                                                  @Query("energy") String energy,
                                                                  @Query("endurance_mileage") String endurance_mileage,
                                                                  @Query("transmission") String transmission,
                                                                  @Query("frame") String frame,
                                                                  @Query("config") String config,
                                                                  @Query("CACHEQUERY") boolean isLoadCache);
}
