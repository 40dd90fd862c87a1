/*
 * Loads three remote results for the wallet safety screen: the Alipay sign string, the Alipay
 * user's nickname and the wallet info. Each request is registered with produce in onCreate under
 * its task id, and is later run by start through the public load methods. Each request is
 * subscribed on the IO scheduler and observed on the main thread. Its success or failure consumer
 * then passes a value or an error message to the WalletSafetyInteractor view. The user-info
 * request reads the shared authCode and aesKey fields, so loadAlipayUserInfo sets them before
 * starting that task. Wallet info is written to WalletModel before the view is told to refresh.
 */
package com.dorrorel.activity.ui.user.wallet.walletsafety

import android.os.Bundle
import android.util.Base64
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.wallet.WalletService
import com.dorrorel.activity.ui.user.wallet.crash.entity.WalletInfoResp
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.activity.ui.user.wallet.walletsafety.entity.AliPaySignResp
import com.dorrorel.activity.ui.user.wallet.walletsafety.entity.AlipayUserInfoResp
import com.dorrorel.basic.utils.AESUtils
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer

class WalletSafetyPresenter : BasePresenter<WalletSafetyInteractor>() {

    /**
     * Task ids tie each produce registration to its start call. ALIPAY and USER expose the first
     * two ids to callers.
     */
    private val alipayTask = 1
    private val userTask = 2
    private val walletInfoTask = 3

    val ALIPAY: Int
        get() = alipayTask

    val USER: Int
        get() = userTask

    /**
     * These are read only when the user-info factory runs, not when it is registered. Setting them
     * after start(userTask) has no effect on that request.
     */
    var authCode: String = ""
    var aesKey: String? = null

    private val walletService = RetrofitManager.retrofit.create(WalletService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // All three factories must be registered here before any start call can find them by id.
        produceAlipayParams()
        produceAlipayUserInfo()
        produceWalletInfo()
    }

    private fun produceAlipayUserInfo() {
        produce(userTask, Strategy.DELIVER_ONLY_ONCE, {
            // encryptAuthCode runs inside the factory lambda, so it uses the authCode and aesKey
            // values current when the task starts.
            walletService.getAlipayUserInfo(encryptAuthCode(authCode))
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, AlipayUserInfoSuccessConsumer, AlipayUserInfoFailureConsumer)
    }

    // Decodes the Base64 AES key and encrypts the auth code with it
    private fun encryptAuthCode(authCode: String): String {
        // aesKey holds Base64 text. The decoded bytes are the actual key material.
        val decodeKey = Base64.decode(aesKey, Base64.DEFAULT)
        // The trim drops any leading or trailing chars with code at or below a space, such as a
        // trailing newline in the decoded key, before the key is used.
        val key = String(decodeKey).trim { it <= ' ' }
        return AESUtils.encryptAES2Base64String(authCode, key)
    }

    private fun produceAlipayParams() {
        produce(alipayTask, Strategy.DELIVER_ONLY_ONCE, {
            walletService.getAlipayParams()
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, AlipayParamsSuccessConsumer, AlipayParamsFailureConsumer)
    }

    object AlipayParamsSuccessConsumer : BiConsumer<WalletSafetyInteractor, AliPaySignResp?> {
        override fun accept(t1: WalletSafetyInteractor, t2: AliPaySignResp?) =
            handleAlipayParams(t1, t2)

        fun handleAlipayParams(view: WalletSafetyInteractor, resp: AliPaySignResp?) {
            // A null response produces no view callback at all, neither success nor failure.
            resp?.let {
                view.onAlipayParamsSuccess(it.alipaySign)
            }
        }
    }


    object AlipayParamsFailureConsumer : BiConsumer<WalletSafetyInteractor, Throwable> {
        override fun accept(t1: WalletSafetyInteractor, t2: Throwable) =
            handleAlipayParamsError(t1, t2)

        /**
         * A throwable without a message is shown as the localized network error text instead.
         */
        fun handleAlipayParamsError(view: WalletSafetyInteractor, e: Throwable) =
            view.onAlipayParamsFailure(e.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error))
    }


    object AlipayUserInfoSuccessConsumer : BiConsumer<WalletSafetyInteractor, AlipayUserInfoResp> {
        override fun accept(t1: WalletSafetyInteractor, t2: AlipayUserInfoResp) =
            handleAlipayUserInfo(t1, t2)

        fun handleAlipayUserInfo(view: WalletSafetyInteractor, resp: AlipayUserInfoResp) {
            // nickName is nullable and is passed to the view unchanged.
            view.onAlipayUserInfoSuccess(resp.nickName)
        }
    }


    object AlipayUserInfoFailureConsumer : BiConsumer<WalletSafetyInteractor, Throwable> {
        override fun accept(t1: WalletSafetyInteractor, t2: Throwable) =
            handleAlipayUserInfoError(t1, t2)

        fun handleAlipayUserInfoError(view: WalletSafetyInteractor, e: Throwable) =
            view.onAlipayUserInfoFailure(e.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error))
    }

    fun loadAlipayUserInfo(authCode: String, aesKey: String?) {
        this.authCode = authCode
        this.aesKey = aesKey
        start(userTask)
    }

    fun loadAuth() {
        start(alipayTask)
    }


    fun getWalletInfo() {
        start(walletInfoTask)
    }

    private fun produceWalletInfo() {
        produce(walletInfoTask, Strategy.DELIVER_ONLY_ONCE, {
            walletService.walletInfo()
                    .subscribeOnIO()
                    .observeOnMainThread()
                    .convert()
        }, { walletInfoSafetyInteractor, walletInfoResp ->
            saveWalletInfo(walletInfoResp)
            // The save happens first so WalletModel already holds the new data when the view is
            // told to refresh.
            walletInfoSafetyInteractor.refreshWalletData()
        }, WalletInfoFailureConsumer)
    }

    private fun saveWalletInfo(data: WalletInfoResp) {
        WalletModel.updateData(data)
    }

    object WalletInfoFailureConsumer : BiConsumer<WalletSafetyInteractor, Throwable> {
        override fun accept(t1: WalletSafetyInteractor, t2: Throwable) =
            handleWalletInfoError(t1, t2)

        /**
         * Wallet-info errors are reported through the same view callback used for Alipay-params
         * failures, with the same fallback text.
         */
        fun handleWalletInfoError(walletInfoSafetyInteractor: WalletSafetyInteractor, e: Throwable) =
            walletInfoSafetyInteractor.onAlipayParamsFailure(e.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error))
    }

}
