/*
 * Fetches a motorcycle's details over the network, records the viewed car in a local history
 * table, and manages the car comparison list through MotoCarContrastUtil. onCreate opens the DAO
 * session and registers two restartable tasks keyed by refreshId and historyId, and refresh and
 * insertHistory later start them. The network result passes through MotoInfoMapper before it
 * reaches the view, and errors go to ErrorHandler. Both task factories read carId, cityId,
 * dealerId and the history fields when the task starts, so those must be set first.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo

import android.os.Bundle
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.MotoService
import com.dorrorel.activity.ui.motorcycle.config.MotoCarContrastUtil
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerResp
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp
import com.dorrorel.comp.db.AppSQLiteOpenHelper
import com.dorrorel.comp.db.dao.DaoMaster
import com.dorrorel.comp.db.dao.DaoSession
import com.dorrorel.comp.db.data.MotoCarContrast
import com.dorrorel.comp.db.data.MotoHistory
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class MotoInfoPresenter : BasePresenter<MotoInfoInteractor>() {

    /**
     * Read by both the network request and the history record when their tasks run, so it must be
     * set before refresh or insertHistory.
     */
    var carId: Long = 0

    private var dealerId: Long = 0

    var cityId: Long = 0

    /**
     * These ids tie each produce registration in onCreate to its start call, so they must stay
     * different.
     */
    private val refreshId: Int = 1
    private val historyId: Int = 2

    private var refreshCount = 1

    private var mDaoSession: DaoSession? = null
    private var carName: String = ""
    private var imageUrl: String = ""
    private var price: String = ""

    private var mService : MotoService =
        RetrofitManager.getRetrofit().create(MotoService::class.java)
    private val mFunc = MotoInfoMapper()

    /**
     * The session is opened before saveHistory registers its task because that task writes through
     * mDaoSession; produce only registers, and nothing runs until start is called.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        initDaoSession()
        loadMotoInfo()
        saveHistory()
    }

    /**
     * A null view skips the loading state, but the request still starts.
     */
    fun refresh(view: MotoInfoInteractor?) {
        view?.onLoading()
        start(refreshId)
    }

    /**
     * Stores the values in fields and then starts the task, because the history factory reads the
     * fields only when it runs.
     */
    fun insertHistory(carName: String, imageUrl: String, price: String) {
        this.carName = carName
        this.imageUrl = imageUrl
        this.price = price
        start(historyId)
    }


    fun queryContrastCount(view: MotoInfoInteractor) {
        MotoCarContrastUtil.instance.query(ContrastCountCallback(view))
    }

    fun queryCar(carId: Long, view: MotoInfoInteractor) {
        MotoCarContrastUtil.instance.query(carId, ContrastStatusCallback(view))
    }

    /**
     * Creation and update times both come from the current clock, and the last argument is set to
     * true.
     */
    fun joinContrast(view: MotoInfoInteractor, data: MotoInfoResp) {
        val contrast = MotoCarContrast(
            data.carId,
            data.brandId,
            data.carYear,
            data.brandName,
            data.carName,
            data.carIcon,
            data.guidePrice,
            data.saleType,
            System.currentTimeMillis(),
            System.currentTimeMillis(),
            true)
        MotoCarContrastUtil.instance.insert(contrast, ContrastJoinCallback(view))
    }

    /**
     * Only changes the next request, because the refresh factory reads dealerId when it runs.
     */
    fun seDealerId(id: Long) {
        dealerId = id
    }



    private fun loadMotoInfo() {
        produce<MotoInfoResp>(refreshId, Strategy.DELIVER_ONLY_ONCE, Factory {
            mService.motoInfo(carId, cityId, dealerId)
                .map(mFunc).async()
        }, BiConsumer <MotoInfoInteractor,MotoInfoResp> { interactor, model ->
            refreshCount++
            interactor.onRefreshSuccess(model)
        }, ErrorHandler)
    }

    private fun saveHistory() {
        produce(historyId,Strategy.DELIVER_ONLY_ONCE,Factory{
            // The insert runs on subscription, and it is skipped through the safe calls when no
            // session exists.
            Observable.create { _: ObservableEmitter<Long> ->
                mDaoSession?.motoHistoryDao?.insertOrReplace(
                    MotoHistory(carId, carName, imageUrl, price, System.currentTimeMillis(), false)
                )
            }.async()
        })
    }

    // Marks dealers as item type 1 and prepends header rows (3, then 4 if there are recommendations, then 5 if there are dealers)
    private class MotoInfoMapper : ResultFunc<MotoInfoResp>() {
        override fun process(t: MotoInfoResp): MotoInfoResp {
            return addDealerHeaders(t)
        }

        /**
         * Headers are inserted at index 0 in reverse order: dealers [A,B] with recommendations
         * give [3,4,5,A,B], and an empty or null dealer list with no recommendations gives [3].
         */
        private fun addDealerHeaders(t: MotoInfoResp): MotoInfoResp {
            t.dealerList?.forEach {
                it.itemType = 1
            }
            // Replacing null with an empty list lets header 3 always be added.
            if (t.dealerList == null){
                t.dealerList = ArrayList()
            }
            // Checked after the dealer loop, so only real dealers carry type 1 and the header rows
            // keep their own types.
            if (t.dealerList?.size?:0 > 0){
                t.dealerList?.add(0,MotoDealerResp(5))
            }
            if(!t.recommendCarList.isNullOrEmpty()){
                t.dealerList?.add(0,MotoDealerResp(4))
            }
            t.dealerList?.add(0,MotoDealerResp(3))
            return t
        }
    }

    private object ErrorHandler : BiConsumer<MotoInfoInteractor, Throwable> {
        override fun accept(view: MotoInfoInteractor, throwable: Throwable) {
            showNetError(view, throwable)
        }

        private fun showNetError(view: MotoInfoInteractor, throwable: Throwable?) {
            // The throwable is ignored, and every failure shows the same network error text.
            view.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        }

    }

    private class ContrastCountCallback(private val view: MotoInfoInteractor) :
        (Boolean, Long) -> Unit {
        override fun invoke(p1: Boolean, p2: Long) {
            notifyContrastCount(p1, p2)
        }

        private fun notifyContrastCount(status: Boolean, count: Long) {
            // The count reaches the view only when the query reports success; a failed query sends
            // nothing.
            if (status) {
                view.onRefreshContrastCount(count)
            }
        }
    }

    /**
     * Passes the insert status to the view, whether it is true or false.
     */
    private class ContrastJoinCallback(private val view: MotoInfoInteractor) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            notifyJoinContrast(p1)
        }

        private fun notifyJoinContrast(status: Boolean) {
            view.onJoinContrastSuccess(status)
        }
    }

    private class ContrastStatusCallback(private val view: MotoInfoInteractor) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            notifyContrastStatus(p1)
        }
        private fun notifyContrastStatus(status: Boolean) {
            view.onRefreshContrastStatus(status)
        }
    }

    private fun initDaoSession() {
        // The session is built only once, on a writable database from the shared helper.
        if (null == mDaoSession) {
            val helper = AppSQLiteOpenHelper.getHelper(sGetApplicationContext())
            val db = helper.writableDb
            mDaoSession = DaoMaster(db).newSession()
        }
    }
}
