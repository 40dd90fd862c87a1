package com.dorrorel.activity.ui.motorcycle

import com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity.MoreConditionResp
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity.MoreSelectResult
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity.MotoDealerInfoResp
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealersResp
import com.dorrorel.activity.ui.motorcycle.model.MotoBrandDetail
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.NewMotoLaunchResp
import com.dorrorel.data.entity.CarBrands
import com.dorrorel.data.entity.CarImageSetModel
import com.dorrorel.data.entity.CarSubBrands
import com.dorrorel.lib.rx.data.Result

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit endpoints for motorcycle data: filter options, filtered search, brands and brand
 * detail, model info, new launches, dealers and image sets. Each call returns an Observable that
 * emits the response wrapped in Result. Parameters with default values can be left out by Kotlin
 * callers, and those defaults are sent in the request.
 */
interface MotoService {
    /**
     * The CACHEQUERY flag has no default here, so the caller must always pass it.
     */
    @GET("motor/Brands/condition_more")
    fun getMoreConditionData(@Query("CACHEQUERY") cache: Boolean): Observable<Result<MoreConditionResp>>

    /**
     * Pages with offset and limit. Retrofit leaves out any nullable String filter that is null, so
     * only the filters that are set reach the server.
     */
    @GET("motor/Car/conditionalCarSelection")
    fun getSelectResult(@Query("action") action: Int,
                        @Query("cityId") cityId: Int,
                        @Query("sortType") sortType: Int,
                        @Query("offset") offset: Int,
                        @Query("limit") limit: Int,
                        @Query("pbid") pbid: String?,
                        @Query("type") type: String?,
                        @Query("production") production: String?,
                        @Query("cylinder") cylinder: String?,
                        @Query("cooling") cooling: String?,
                        @Query("cyarrange") cyarrange: String?,
                        @Query("disl") disl: String?,
                        @Query("selectPrice") selectPrice: String?,
                        @Query("CACHEQUERY") cache: Boolean): Observable<Result<MoreSelectResult>>

    /**
     * The brand list sent depends on the Int type.
     */
    @GET("motor/brands/getBrandsList")
    fun getBrandList(@Query("type") type: Int, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CarBrands>>

    /**
     * 车系接口
     */
    @GET("motor/Brands/brandInfo")
    fun getMotoBrandInfo(@Query("brandId") brandId: Int,
                         @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<com.dorrorel.activity.ui.motorcycle.model.MotoBrandDetail>>

    /**
     * Sends no CACHEQUERY flag. dealerId defaults to 0 when the caller gives no dealer.
     */
    @GET("motor/Car/carinfo")
    fun motoInfo(@Query("carId") carId: Long,
                 @Query("cityId") cityId: Long,
                 @Query("dealerId") dealerId: Long = 0): Observable<Result<com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp>>

    /**
     * This uses the same path as getMotoBrandInfo but parses the body as CarSubBrands.
     */
    @GET("motor/Brands/brandInfo")
    fun getBrandInfo(@Query("brandId") brandId: Int, @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CarSubBrands>>

    /**
     * Pages with offset and limit, filtered by type and monthId.
     */
    @GET("motor/NewCarMarket/index")
    fun getNewCarsLaunchList(@Query("type") type: Int,
                             @Query("monthId") monthId: Int,
                             @Query("offset") offset: Int,
                             @Query("limit") limit: Int,
                             @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<NewMotoLaunchResp>>
    /**
     * 经销商列表
     */
    @GET("motor/MotorDealer/dealerList")
    fun dealerList(@Query("cityId") cityId: Long,
                   @Query("brandId") brandId: Long = 0,
                   @Query("page") page: Int = 1,
                   @Query("pageSize") pageSize: Int = 20,
                   @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<MotoDealersResp>>
    /**
     * 经销商详情
     */
    @GET("motor/MotorDealer/dealerInfo")
    fun dealerInfo(@Query("dealerId") dealerId: Long,
                   @Query("brandId") brandId: Long = 0,
                   @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<MotoDealerInfoResp>>

    /**
     * Pages with offset and limit. The cityId, categoryId, seriesId and carId values are all
     * required.
     */
    @GET("motor/img/getImgList")
    fun getImgList(@Query("cityId") cityId: Long,
                   @Query("categoryId") categoryId: Long,
                   @Query("seriesId") seriesId: Long,
                   @Query("carId") carId: Long,
                   @Query("offset") offset: Int,
                   @Query("limit") limit: Int,
                   @Query("CACHEQUERY") cache: Boolean = false): Observable<Result<CarImageSetModel>>
}
