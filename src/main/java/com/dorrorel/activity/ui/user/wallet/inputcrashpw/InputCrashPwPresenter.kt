/*
 * Sends a withdrawal-style order to the wallet service: an amount plus the password, AES-encrypted
 * with the wallet's key, and reports the outcome to the view's interactor. crash stores the inputs
 * in fields and starts the request that onCreate registered. The request factory reads those
 * fields only when the request runs. A success hands the response to onCrashSuccess, and any error
 * becomes one localized network-error message.
 */
package com.dorrorel.activity.ui.user.wallet.inputcrashpw

import android.os.Bundle
import android.util.Base64
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.wallet.WalletService
import com.dorrorel.activity.ui.user.wallet.passwordverify.entity.PwdVerifyResp
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.basic.utils.AESUtils
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class InputCrashPwPresenter : BasePresenter<InputCrashPwInteractor>() {

    /**
     * Ties produce in setupProducer to start in crash, so both must use this same value.
     */
    private val requestCode = 2001

    private var mService: WalletService = RetrofitManager.retrofit.create(WalletService::class.java)

    /**
     * Written by crash and read lazily by the factory in setupProducer, so it holds the latest
     * call's input.
     */
    private var amount: String? = null

    private var pwd: String? = null


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The request is registered here, so it exists before any crash call starts it.
        setupProducer()
    }

    fun crash(amount: String?, pwd: String?) {
        this.amount = amount
        this.pwd = pwd
        start(requestCode)
    }

    private fun setupProducer() {
        produce(requestCode,
                Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // Runs at start time, not at registration, so each request encrypts the pwd
                    // set by the latest crash call.
                    mService.applyOrder(amount,
                            encryptPassword(pwd))
                            .subscribeOnIO()
                            .observeOnMainThread()
                            .convert()
                },
                CrashSuccessConsumer.instance(),
                CrashFailConsumer.instance())
    }

    // Encrypts the password with the wallet's Base64-encoded AES key
    private fun encryptPassword(s: String?): String {
        // Requires WalletModel.getWallet() to hold an aesKey before crash is called.
        var tempStr = WalletModel.getWallet()?.aesKey
        tempStr = String(Base64.decode(tempStr, Base64.DEFAULT))
        // Drops every char up to and including space from both ends, so a decoded key ending in a
        // newline loses it.
        tempStr = tempStr.trim { it <= ' ' }
        return AESUtils.encryptAES2Base64String(s, tempStr)
    }

    private class CrashSuccessConsumer : BiConsumer<InputCrashPwInteractor, PwdVerifyResp> {
        override fun accept(interactor: InputCrashPwInteractor, resp: PwdVerifyResp) {
            notifyCrashSuccess(interactor, resp)
        }

        private fun notifyCrashSuccess(interactor: InputCrashPwInteractor, resp: PwdVerifyResp) {
            interactor.onCrashSuccess(resp)
        }

        companion object {
            /**
             * Holds no fields, so one shared instance serves every delivery.
             */
            private val instance = CrashSuccessConsumer()
            fun instance() = instance
        }
    }

    private class CrashFailConsumer : BiConsumer<InputCrashPwInteractor, Throwable>{
        override fun accept(interactor: InputCrashPwInteractor, e: Throwable?) {
            notifyCrashFail(interactor, e)
        }

        private fun notifyCrashFail(interactor: InputCrashPwInteractor, e: Throwable?) {
            // The throwable is ignored; every failure shows the same text.
            val errorHint = sGetApplicationContext().getString(R.string.text_net_error)
            interactor.onCrashFail(errorHint)
        }

        companion object {
            private val instance = CrashFailConsumer()
            fun instance() = instance
        }
    }
}
