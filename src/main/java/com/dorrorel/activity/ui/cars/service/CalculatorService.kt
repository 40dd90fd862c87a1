/*
 * Declares three Retrofit endpoints for the calculator screen, each returning an RxJava Observable
 * of a Result-wrapped payload; the interface keeps no state and needs no call order.
 */
package com.dorrorel.activity.ui.cars.service

import com.dorrorel.data.entity.CalculatorResp
import com.dorrorel.data.entity.CarInsuranceResult
import com.dorrorel.data.entity.EncryptKey
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 计算器
 */
interface CalculatorService {
    /**
     * eprice defaults to 0 for Kotlin callers, so eprice=0 is still sent when the caller omits it.
     */
    @GET("ver821/tool/carCalculatorNew")
    fun getCalculatorData(@Query("mid") id: Long,
                          @Query("eprice") price: Int = 0): Observable<Result<CalculatorResp>>

    @GET("ver813/AskPrice/askSecretInfo")
    fun getEncryptKey(): Observable<Result<EncryptKey>>

    /**
     * FormUrlEncoded is required because the parameters are Field values; only carNumber has no
     * default, and the other fields are sent even when left empty.
     */
    @FormUrlEncoded
    @POST("ver834/insurance/askPrice")
    fun getAskPrice(@Field("name") name: String = "",
                    @Field("tel") tel: String = "",
                    @Field("cityId") cityId: String = "",
                    @Field("carNumber") carNumber: String,
                    @Field("isNewCar") isNewCar: String = "1"): Observable<Result<CarInsuranceResult>>
}
