/*
 * Gathers car and driver details through setters, checks them, and sends them in one upload whose
 * outcome goes to the attached view. onCreate hands the request to produce under requestId, and
 * upLoadCarInfo calls start with that same id. The request lambda reads the fields when it is
 * invoked, not when it is registered. An errorCode of 1 counts as success; any other result, or a
 * failed call, reaches onUploadError.
 */
package com.dorrorel.activity.ui.usecar.presenter

import android.os.Bundle

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.pub.util.CarResult
import com.dorrorel.activity.ui.usecar.interactor.UseCarDriverEditInteractor
import com.dorrorel.activity.ui.usecar.service.UseCarService
import com.dorrorel.comp.geo.utils.CityResult
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.CommEntity
import com.dorrorel.data.entity.UseCarMyLoveEntity
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

class UseCarDriverEditPresenter : BasePresenter<UseCarDriverEditInteractor<CommEntity>>() {

    /**
     * A value of 0 means no car was chosen, and checkBaseLoadCarInfo rejects it.
     */
    var mCarId: Long = 0L
    private var driverId: Int = 0
    private var pbid: Int = 0
    private var seriesId: Long = 0L
    var driveUrl: String = ""
    var licenseUrl: String = ""
    var invoiceUrl: String = ""
    private var czid: Int = 0
    private var pbName: String? = null
    private var seriesName: String = ""
    private var provinceId: Long = 0L
    /**
     * Null means the purchase time is unset; validation rejects null, while the request sends 0 in
     * its place.
     */
    private var buyTime: Long? = null
    /**
     * Starts at 1, so the status check passes unless setCarStatus(0) is called.
     */
    private var carStatus: Int = 1
    /**
     * produce and start must use this same id, or starting would not reach the registered request.
     */
    private val requestId: Int = 1

    private var useCarService: UseCarService

    init {
        useCarService = RetrofitManager.retrofit.create(UseCarService::class.java)
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestDriverInfo()
    }

    fun setDriverId(driverId: Int) {
        this.driverId = driverId
    }

    fun setCarId(id: Long) {
        mCarId = id
    }

    fun setProvinceId(id: Long) {
        provinceId = id
    }

    fun setSeriesId(id: Long) {
        seriesId = id
    }

    private fun requestDriverInfo() {
        produce(requestId,
                Strategy.DELIVER_ONLY_ONCE,
                {
                    // A null pbName is sent as an empty string. The call runs on the io scheduler
                    // and is delivered on the main thread after ResultFunc maps the response.
                    useCarService.postUseCarDriverInfo(
                            czid,
                            driverId,
                            pbid,
                            pbName ?: "",
                            seriesId,
                            seriesName,
                            mCarId,
                            carName,
                            buyTime ?: 0L,
                            provinceId,
                            cityId,
                            cityName,
                            carStatus,
                            getFullCarNum(),
                            driveUrl,
                            licenseUrl,
                            invoiceUrl
                    ).map(ResultFunc<CommEntity>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                BiConsumer<UseCarDriverEditInteractor<CommEntity>, CommEntity> { view, data ->
                    if (data != null && data.errorCode == 1) {
                        // Only errorCode 1 counts as success. Every other code passes the server's
                        // errorMsg to the view.
                        view.onUploadSuccess()
                    } else {
                        view.onUploadError(data.errorMsg)
                    }
                },
                BiConsumer<UseCarDriverEditInteractor<CommEntity>, Throwable> { view, _ ->
                    view.onUploadError(sGetApplicationContext().getString(R.string.live_text_publish_net_error))
                }
        )
    }

    // Plate prefix followed by the entered number, or empty when no number was entered
    private fun getFullCarNum(): String {
        // For area "A" and number "123", this returns "A123". An empty number yields an empty
        // string rather than the prefix alone.
        return if (carNumString.isEmpty()) {
            ""
        } else {
            area + carNumString
        }
    }

    /**
     * This is the plate prefix used until setArea replaces it.
     */
    private var area = "京"
    private var carNumString = ""

    fun setBuyCarTime(time: Long) {
        this.buyTime = time
    }

    fun setCarStatus(status: Int) {
        carStatus = status
    }

    /**
     * The checks run in a fixed order: car id, purchase time, city name, then status. The first
     * failure reports its message and returns false. The upload itself is not started here.
     */
    fun checkBaseLoadCarInfo(): Boolean {
        if (mCarId == 0L) {
            view?.onUploadError("爱车车型不能为空")
            return false
        }
        if (buyTime == null) {
            view?.onUploadError("购车时间不能为空")
            return false
        }
        if (cityName.isEmpty()) {
            view?.onUploadError("购车地点不能为空")
            return false
        }
        if (carStatus == 0) {
            view?.onUploadError("车辆状态不能为空")
            return false
        }
        return true
    }

    fun upLoadCarInfo() {
        // This does not run checkBaseLoadCarInfo, so callers that need validation must call it
        // first.
        start(requestId)
    }

    fun setAllCarInfo(pbid: Int, pbname: String?) {
        this.pbid = pbid
        this.pbName = pbname
    }

    fun setArea(it: String) {
        area = it
    }

    fun setCarNumString(text: String) {
        carNumString = text
    }

    private var carName: String = ""

    fun setCarName(name: String) {
        carName = name
    }

    /**
     * Car id, series id, series name and car name are overwritten together; pbid and pbName keep
     * their values.
     */
    fun setCarResult(carData: CarResult) {
        mCarId = carData.result.id
        seriesId = carData.seriesId
        seriesName = carData.result.seriesName
        carName = carData.result.name
    }

    private var cityName = ""
    private var cityId: Long = 0L

    fun setCityId(id: Long) {
        cityId = id
    }

    fun setCityName(name: String) {
        cityName = name
    }

    /**
     * City id, city name and province id are always updated as one set from the picked city.
     */
    fun setCityResult(result: CityResult) {
        cityId = result.result.cityId
        cityName = result.result.name
        provinceId = result.result.provinceId
    }

    /**
     * Prefills fields from a saved entity. A null buytime becomes 0, which is non-null and so
     * passes the purchase-time check. A buytime that is not numeric throws from toLong. The car
     * id, car name and city fields are left unchanged.
     */
    fun setFromData(it: UseCarMyLoveEntity) {
        czid = it.czid
        pbid = it.pbid
        seriesName = it.psername
        seriesId = it.pserid.toLong()
        buyTime = (it.buytime ?: "0").toLong()
        driveUrl = it.driveCardUrl
        licenseUrl = it.licenseUrl
        invoiceUrl = it.invoiceUrl ?: ""
        provinceId = it.provinceId.toLong()
    }
}
