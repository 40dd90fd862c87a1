/*
 * Loads one wallet transaction by id and turns it into labelled rows for the view. The fragment
 * calls setIntentData with the launch arguments. onCreate registers the REFRESH producer, and load
 * starts it. The producer calls WalletService on an IO thread and switches to the main thread. It
 * then either builds the rows and calls onRefreshSuccess, or reports a generic network error
 * through onRefreshFailure.
 */
package com.dorrorel.activity.ui.user.wallet.walletdetail

import android.os.Bundle
import android.text.TextUtils
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.wallet.WalletService
import com.dorrorel.activity.ui.user.wallet.walletdetail.entity.DetailItem
import com.dorrorel.activity.ui.user.wallet.walletdetail.entity.WalletDetail
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

class WalletDetailPresenter : BasePresenter<WalletDetailInteractor>() {

    /**
     * Id that links produce in setupProducer with start in load.
     */
    val REFRESH = 1

    var mId :Int = 0
    var mType :Int = 0

    /**
     * The Retrofit service is created once, when the presenter is constructed.
     */
    private var walletService: WalletService = RetrofitManager.getRetrofit().create(WalletService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setupProducer()
    }

    fun setIntentData(id : Int, type : Int) {
        mId = id
        mType = type
    }

    private fun setupProducer() {
        produce(REFRESH, Strategy.DELIVER_ONLY_ONCE, {
            // mId is read each time the request is built, so setIntentData must come before load.
            walletService.getWalletDetail(mId)
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { interactor, detail ->
            if (detail != null) {
                interactor.onRefreshSuccess(buildDetailItems(detail), detail.money)
            }
        }, { interactor, _ ->
            interactor.onRefreshFailure(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }

    /**
     * The rows always come in this order: type, time, status, serial number, Alipay account, note.
     * Type and status are always added, while the others are added only when non-empty. For
     * example, mType 2 with only statusCopy set gives two rows: 交易类型 提现 and 交易状态 with the status
     * text.
     */
    private fun buildDetailItems(detail: WalletDetail): ArrayList<DetailItem> {
        val list = ArrayList<DetailItem>()
        addType(list, detail.mType)
        addDateTime(list, detail.dateTime)
        addStatus(list, detail.statusCopy)
        addWaterNo(list, detail.waterNo)
        addAlipayAccount(list, detail.alipayNo)
        addNote(list, detail.note)
        return list
    }

    private fun addNote(list: ArrayList<DetailItem>, note: String?) {
        if (!TextUtils.isEmpty(note)) {
            val detailItem = DetailItem()
            detailItem.title = "备注"
            detailItem.name = note
            list += detailItem
        }
    }

    private fun addAlipayAccount(list: ArrayList<DetailItem>, alipayNo: String?) {
        if (!TextUtils.isEmpty(alipayNo)) {
            val detailItem = DetailItem()
            detailItem.title = "支付宝账号"
            detailItem.name = alipayNo
            list += detailItem
        }
    }

    private fun addWaterNo(list: ArrayList<DetailItem>, waterNo: String?) {
        if (!TextUtils.isEmpty(waterNo)) {
            val detailItem = DetailItem()
            detailItem.title = "流水单号"
            detailItem.name = waterNo
            list += detailItem
        }
    }

    /**
     * This row is added even when the status is null or empty.
     */
    private fun addStatus(list: ArrayList<DetailItem>, status: String?) {
        val detailItem = DetailItem()
        detailItem.title = "交易状态"
        detailItem.name = status
        list += detailItem
    }

    private fun addDateTime(list: ArrayList<DetailItem>, dateTime: String?) {
        if (!TextUtils.isEmpty(dateTime)) {
            val detailItem = DetailItem()
            detailItem.title = "交易时间"
            detailItem.name = dateTime
            list += detailItem
        }
    }

    private fun addType(list: ArrayList<DetailItem>, type: Int) {
        val detailItem = DetailItem()
        detailItem.title = "交易类型"
        // Only type 1 is labelled income (收入). Any other value is labelled withdrawal (提现).
        detailItem.name = if (type == 1) "收入" else "提现"
        list += detailItem
    }

    /**
     * Each call runs the REFRESH producer again, which sends a new request.
     */
    fun load() {
        start(REFRESH)
    }

}
