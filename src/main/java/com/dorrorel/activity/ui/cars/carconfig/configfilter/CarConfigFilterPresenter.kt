/*
 * Builds car-configuration filter parameters from the user's selected conditions and asks a remote
 * service how many cars match them. The view passes series and city ids through getBundleData. It
 * then calls filterCars, which writes the five filter fields and starts the request registered
 * under requestId in onCreate. That request's factory reads the ids and filter fields each time it
 * creates an Observable, so it always sends their current values. Two stateless singleton
 * consumers pass either the matching count or a fixed network-error string to the view.
 */
package com.dorrorel.activity.ui.cars.carconfig.configfilter

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.carconfig.CarConfigService
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.configuration.sGetConfiguration
import com.dorrorel.data.entity.CompareResult
import com.dorrorel.data.entity.ContrastCarCondition
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import nucleus5.presenter.Factory
import retrofit2.Retrofit

class CarConfigFilterPresenter : BasePresenter<CarConfigFilterInterator>() {

    /**
     * Null until getBundleData receives a non-null bundle, and sent to the service as null in that
     * case.
     */
    private var seriesId: Long? = null

    private var cityId: Long? = null

    private val requestId = 1

    private val carYearKey = "carYear"
    private val transmissionKey = "transmission"
    private val displacementKey = "displacement"
    private val peakpowerKey = "peakpower"
    private val pedmKey = "pedm"

    /**
     * Service proxy created from the Retrofit instance stored in configuration under the
     * "retrofit" key.
     */
    private val carConfigService = sGetConfiguration<Retrofit>("retrofit").create(CarConfigService::class.java)
    /**
     * Sent as the third argument of getParamsConfig and not changed anywhere in this class.
     */
    private var action = 2
    /**
     * The five filter fields stay null until applyConditions first sees their type, and after that
     * they are empty or comma-joined strings.
     */
    var carYear: String? = null
        private set

    var transmission: String? = null
        private set

    var displacement: String? = null
        private set

    var peakpower: String? = null
        private set

    var pedm: String? = null
        private set

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        loadParamsConfig()
    }

    fun getBundleData(bundle: Bundle?) {
        bundle?.let {
            // Bundle.getLong returns 0 when the key is absent, so a bundle without these keys
            // stores 0 rather than null.
            seriesId = bundle.getLong("series_id")
            cityId = bundle.getLong("city_id")
        }
    }

    private fun loadParamsConfig() {
        produce(
                requestId,
                Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<CompareResult>> {
                    // Each field is read at call time, not when loadParamsConfig runs, so
                    // conditions applied later in filterCars are included.
                    override fun create(): Observable<CompareResult> = carConfigService
                            .getParamsConfig(seriesId, cityId, action, carYear, transmission, displacement, peakpower, pedm, "")
                            .map(ResultFunc())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                },
                FilterSuccessConsumer.instance,
                FilterFailConsumer.instance
        )
    }

    /**
     * Fields must be updated before start so the factory builds the request from the new
     * selections.
     */
    fun filterCars(datas: List<ContrastCarCondition>, view: CarConfigFilterInterator) {
        view.onFilterBegin()
        applyConditions(datas)
        start(requestId)
    }

    private class FilterSuccessConsumer : BiConsumer<CarConfigFilterInterator, CompareResult> {
        /**
         * Reports only the matching car count from the response.
         */
        override fun accept(interator: CarConfigFilterInterator, result: CompareResult) = deliverFilterSuccess(interator, result)
        fun deliverFilterSuccess(interator: CarConfigFilterInterator, result: CompareResult) = interator.onFilterSuccess(result.conditionalCarCount)
        companion object {
            val instance = FilterSuccessConsumer()
        }
    }

    private class FilterFailConsumer : BiConsumer<CarConfigFilterInterator, Throwable> {
        override fun accept(interator: CarConfigFilterInterator, e: Throwable) = deliverFilterFail(interator, e)
        /**
         * The throwable's message is read and discarded, so every failure shows the same localized
         * network-error text.
         */
        fun deliverFilterFail(interator: CarConfigFilterInterator, e: Throwable) {
            e.message
            val result = sGetApplicationContext().getString(R.string.text_net_error)
            interator.onFilterFail(result)
        }

        companion object {
            val instance = FilterFailConsumer()
        }
    }

    /**
     * Only the five known types change a field, and any other type is ignored. A type missing from
     * the list keeps its earlier value. A value counts only when it is both selected and enabled.
     */
    private fun applyConditions(list: List<ContrastCarCondition>) {
        for (carCondition in list) {
            val values = carCondition.values
            val type = carCondition.type
            val filter = values.filter { value -> value.isSelected && value.isEnable }
            if (type == carYearKey) {
                // Only the last matching year is kept. For example, selected years "2018" and
                // "2019" leave "2019", and no selection leaves "".
                carYear = ""
                for (value in filter) {
                    carYear = value.value
                }
            } else if (type == transmissionKey) {
                // Selected values "A" and "B" give "A,B,", and cutting at the last comma yields
                // "A,B". No selections leave "", which skips the cut.
                transmission = ""
                for (value in filter) {
                    transmission += value.value
                    transmission += ","
                }
                if (!transmission.isNullOrEmpty()) {
                    transmission = transmission!!.substring(0, transmission!!.lastIndexOf(","))
                }
            } else if (type == displacementKey) {
                // Joined the same way as transmission, using a trailing comma that is then
                // removed.
                displacement = ""
                for (value in filter) {
                    displacement += value.value
                    displacement += ","
                }
                if (!displacement.isNullOrEmpty()) {
                    displacement = displacement!!.substring(0, displacement!!.lastIndexOf(","))
                }
            } else if (type == peakpowerKey) {
                // Joined the same way as transmission.
                peakpower = ""
                for (value in filter) {
                    peakpower += value.value
                    peakpower += ","
                }
                if (!peakpower.isNullOrEmpty()) {
                    peakpower = peakpower!!.substring(0, peakpower!!.lastIndexOf(","))
                }
            } else if (type == pedmKey) {
                // Joined the same way as transmission, and an empty selection sends "".
                pedm = ""
                for (value in filter) {
                    pedm += value.value
                    pedm += ","
                }
                if (!pedm.isNullOrEmpty()) {
                    pedm = pedm!!.substring(0, pedm!!.lastIndexOf(","))
                }
            }

        }
    }

}
