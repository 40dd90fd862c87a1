/*
 * Loads loan-calculator data for a car and hands it to a CalculatorNewInteractor. onCreate
 * registers a request under producerId, and load stores the car id and price, then starts that
 * same id. The request reads mId and mPrice only when it runs, so they must be set first. It runs
 * on the io scheduler, is mapped by ResultFunc and delivers on the main thread to one of two
 * stateless singleton consumers.
 */
package com.dorrorel.activity.ui.cars

import android.os.Bundle
import com.dorrorel.activity.ui.cars.Interactor.CalculatorNewInteractor
import com.dorrorel.activity.ui.cars.service.CalculatorService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.data.entity.CalculatorResp
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

class CalculatorNewPresenter : BasePresenter<CalculatorNewInteractor>() {

    private var mId: Long = 0
    private var mPrice: Double = 0.toDouble()
    private var disposable: Disposable? = null
    private val producerId = -1

    private var carName = ""
    private var mService: CalculatorService =
        RetrofitManager.getRetrofit().create(CalculatorService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        produceCalculator()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only a live subscription, and clears the field only in that case.
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                disposable = null
            }
        }
    }

    fun load(id: Long, price: Double) {
        mId = id
        mPrice = price
        start(producerId)
    }

    /**
     * Changes the price used by the next started request without starting one.
     */
    fun setCarPrice(price: Double) {
        mPrice = price
    }

    fun getPrice(): Double {
        return mPrice
    }

    fun setCarName(carName: String) {
        this.carName = carName
    }

    fun getCarName(): String {
        return carName
    }

    private fun produceCalculator() {
        produce(producerId, Strategy.DELIVER_ONLY_ONCE,
            {
                // The price is truncated to whole units, so 123456.78 is sent as 123456.
                return@produce mService.getCalculatorData(mId, mPrice.toInt())
                    .map(ResultFunc())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            SuccessConsumer.instance,
            FailureConsumer.instance
        )
    }

    private class SuccessConsumer private constructor() : BiConsumer<CalculatorNewInteractor, CalculatorResp> {

        override fun accept(t1: CalculatorNewInteractor, t2: CalculatorResp?) {
            handleResult(t1, t2)
        }

        private fun handleResult(interactor: CalculatorNewInteractor, value: CalculatorResp?) {
            // A null result is dropped, so the interactor gets no callback.
            if (value != null) {
                interactor.onCalculatorSuccess(value)
            }
        }

        companion object {
            val instance = SuccessConsumer()
        }
    }

    private class FailureConsumer private constructor() : BiConsumer<CalculatorNewInteractor, Throwable> {

        override fun accept(t1: CalculatorNewInteractor, t2: Throwable?) {
            handleError(t1, t2)
        }

        /**
         * Every error leads to the same failure callback; the Throwable is not passed on.
         */
        private fun handleError(interactor: CalculatorNewInteractor, error: Throwable?) {
            interactor.onCalculatorFailure()
        }

        companion object {
            val instance = FailureConsumer()
        }
    }
}
