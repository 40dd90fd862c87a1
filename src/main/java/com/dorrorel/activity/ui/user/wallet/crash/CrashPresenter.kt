/*
 * Runs three network requests for the wallet screen: the Alipay signing parameters, the Alipay
 * user's nickname and the wallet info. Each request is registered in onCreate with produce under
 * its own integer key. Each runs on the IO scheduler, is observed on the main thread, and is
 * triggered later by start with the same key from loadAuth, loadAlipayUserInfo or getWalletInfo.
 * Results reach the CrashInteractor through paired success and failure consumers. The user-info
 * request reads authCode and aesKey, which loadAlipayUserInfo sets just before starting it.
 */
package com.dorrorel.activity.ui.user.wallet.crash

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

class CrashPresenter : BasePresenter<CrashInteractor>() {
    /**
     * These keys pair each produce registration with its start call, so the three values must stay
     * distinct.
     */
    private val alipayLoadKey = 1
    private val userInfoLoadKey = 2
    private val walletInfoLoadKey = 3
    private var walletService: WalletService = RetrofitManager.retrofit.create(WalletService::class.java)

    /**
     * Public aliases with the same values as alipayLoadKey and userInfoLoadKey, 1 and 2.
     */
    val ALIPAY = alipayLoadKey
    val USER = userInfoLoadKey
    /**
     * Set by loadAlipayUserInfo and read only when the user-info request is built.
     */
    var aesKey: String? = null
    var authCode = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registers all three requests here, and the start methods below reuse these keys.
        subscribeAlipayParams()
        subscribeAlipayUserInfo()
        subscribeWalletInfo()
    }
    /**
     * Starts the wallet-info request; on success WalletModel is updated and the view is told to
     * refresh.
     */
    fun getWalletInfo(){
        start(walletInfoLoadKey)
    }


    private fun subscribeWalletInfo(){
        produce(walletInfoLoadKey, Strategy.DELIVER_ONLY_ONCE
                , { walletService.walletInfo().subscribeOnIO().observeOnMainThread().convert() }
                , WalletInfoSuccessConsumer()
                , WalletInfoFailureConsumer
        )
    }

    /**
     * This is an inner class, unlike the other consumers, because it calls the presenter's
     * updateWalletModel. It updates the model before refreshWalletData, so the view reads the new
     * data.
     */
    private inner class WalletInfoSuccessConsumer : BiConsumer<CrashInteractor, WalletInfoResp> {
        override fun accept(interactor: CrashInteractor, walletInfo: WalletInfoResp) {
            updateWalletModel(walletInfo)
            interactor.refreshWalletData()
        }
    }

    private object WalletInfoFailureConsumer : BiConsumer<CrashInteractor, Throwable> {
        override fun accept(interactor: CrashInteractor, throwable: Throwable) {
            deliverWalletInfoError(interactor, throwable)
        }

        /**
         * Falls back to the text_net_error string when the throwable carries no message.
         */
        fun deliverWalletInfoError(interactor: CrashInteractor, throwable: Throwable) {
            interactor.onAlipayParamsFailure(throwable.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error))
        }
    }


    private fun updateWalletModel(walletInfo: WalletInfoResp){
        WalletModel.updateData(walletInfo)
    }

    private fun subscribeAlipayUserInfo(){
        produce(userInfoLoadKey, Strategy.DELIVER_ONLY_ONCE
                , { walletService.getAlipayUserInfo(encryptAuthCode(authCode)).subscribeOnIO().observeOnMainThread().convert() }
                , AlipayUserInfoSuccessConsumer
                , AlipayUserInfoFailureConsumer
        )
    }

    // The AES key arrives Base64-encoded; decode and trim it before encrypting the auth code.
    private fun encryptAuthCode(authCode: String): String {
        // Decodes the aesKey field that loadAlipayUserInfo stored.
        val decode = Base64.decode(aesKey, Base64.DEFAULT)
        // The predicate it <= ' ' strips leading and trailing spaces and control characters, so
        // decoded bytes "abc\n" yield the key "abc".
        val key = String(decode).trim { it <= ' ' }
        // The result is a Base64 string of the AES ciphertext, which is sent to getAlipayUserInfo.
        return AESUtils.encryptAES2Base64String(authCode, key)
    }

    private object AlipayUserInfoSuccessConsumer : BiConsumer<CrashInteractor, AlipayUserInfoResp> {
        override fun accept(interactor: CrashInteractor, aliPayParams: AlipayUserInfoResp) {
            deliverAlipayUserInfo(interactor, aliPayParams)
        }

        fun deliverAlipayUserInfo(interactor: CrashInteractor, alipayUserInfo: AlipayUserInfoResp) {
            // Only nickName is passed on to the view.
            interactor.onAlipayUserInfoSuccess(alipayUserInfo.nickName)
        }
    }

    private object AlipayUserInfoFailureConsumer : BiConsumer<CrashInteractor, Throwable> {
        override fun accept(interactor: CrashInteractor, throwable: Throwable) {
            deliverAlipayUserInfoError(interactor, throwable)
        }

        fun deliverAlipayUserInfoError(interactor: CrashInteractor, throwable: Throwable) {
            // Uses the same message fallback as the wallet-info failure.
            interactor.onAlipayUserInfoFailure(throwable.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    private fun subscribeAlipayParams(){
        produce(alipayLoadKey, Strategy.DELIVER_ONLY_ONCE
                , { walletService.getAlipayParams().subscribeOnIO().observeOnMainThread().convert()}
                , AlipayParamsSuccessConsumer
                , AlipayParamsFailureConsumer
        )
    }

    /**
     * Both values are stored before start, so the registered request encrypts this auth code with
     * this key.
     */
    fun loadAlipayUserInfo(authCode:String, aesKey:String?){
        this.authCode = authCode
        this.aesKey = aesKey
        start(userInfoLoadKey)
    }


    private object AlipayParamsSuccessConsumer : BiConsumer<CrashInteractor, AliPaySignResp> {
        /**
         * The response parameter is nullable; a null response gives no callback at all.
         */
        override fun accept(interactor: CrashInteractor, aliPayParams: AliPaySignResp?) {
            deliverAlipaySign(interactor, aliPayParams)
        }

        fun deliverAlipaySign(interactor: CrashInteractor, aliPayParams: AliPaySignResp?) {
            aliPayParams?.let {
                interactor.onAlipayParamsSuccess(it.alipaySign)
            }
        }
    }

    private object AlipayParamsFailureConsumer : BiConsumer<CrashInteractor, Throwable> {
        override fun accept(interactor: CrashInteractor, throwable: Throwable) {
            deliverAlipayParamsError(interactor, throwable)
        }

        fun deliverAlipayParamsError(interactor: CrashInteractor, throwable: Throwable) {
            // Uses the same text_net_error fallback as the other failure consumers.
            interactor.onAlipayParamsFailure(throwable.message
                    ?: sGetApplicationContext().getString(R.string.text_net_error))
        }
    }

    /**
     * Starts the Alipay params request registered in onCreate; the sign arrives through
     * onAlipayParamsSuccess.
     */
    fun loadAuth() {
        start(alipayLoadKey)
    }


}
