/*
 * Declares two Retrofit endpoints: a paged GET of the use-car feed and a form-encoded POST of a
 * car owner's details. Each returns an RxJava Observable of Result wrapping the response entity.
 */
package com.dorrorel.activity.ui.usecar.service

import com.dorrorel.data.entity.CommEntity
import com.dorrorel.data.entity.LabelListResponse
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UseCarService {

    /**
     * 获取用车页数据
     *
     * @param type   页面类型
     * @param offset 偏移量
     * @param limit  单次获取数量
     * @return feed流数据源
     */
    @GET("feed/LabelList/getList")
    fun getUseCarItemData(@Query("type") type: Int, @Query("offset") offset: Int = 0, @Query("limit") limit: Int = 10, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<LabelListResponse>>

    /**
     * 愛车频道，车主信息认证
     */
    @FormUrlEncoded
    @POST("ver900/Lovecar/addcar")
    fun postUseCarDriverInfo(@Field("czid") czid: Int,
                             @Field("carid") carId: Int,
                             @Field("pbid") pdId: Int,
                             @Field("pbname") pbname: String,
                             @Field("pserid") pserid: Long,
                             @Field("psername") psername: String,
                             @Field("mid") mid: Long,
                             @Field("mname") mname: String,
                             @Field("buytime") buyTime: Long,
                             @Field("car_province") provinceId: Long,
                             @Field("car_city") cityId: Long,
                             @Field("car_name") cityName: String,
                             @Field("isold") isOld: Int,
                             @Field("card_number") cardNum: String,
                             @Field("drivecard") driveCard: String,
                             @Field("license") license: String,
                             @Field("invoice") invoice: String): Observable<Result<CommEntity>>
}
