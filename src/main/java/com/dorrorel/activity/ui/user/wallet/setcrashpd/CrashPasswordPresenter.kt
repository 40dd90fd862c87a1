/*
 * Sends the wallet password save request and returns its outcome to the view. setPw stores the
 * fields and starts a request that was registered once in onCreate. Building the request decodes
 * the wallet's AES key and encrypts the pin code and password with it. It then calls userSave on
 * an IO thread and observes the result on the main thread. Any error reaches the view as a generic
 * network-error message.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd

import android.os.Bundle
import android.util.Base64

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.wallet.WalletService
import com.dorrorel.activity.ui.user.wallet.setcrashpd.entity.UserSaveResp
import com.dorrorel.activity.ui.user.wallet.utils.WalletModel
import com.dorrorel.basic.utils.AESUtils
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy

import io.reactivex.Observable

import kotlin.text.Charsets

class CrashPasswordPresenter : BasePresenter<CrashPasswordInteractor>() {

    /**
     * Links the factory registered in createSaveRequest to the start call in setPw.
     */
    private val REQ_ID_SAVE = 16

    private var mService: WalletService = RetrofitManager.getRetrofit().create(
            WalletService::class.java
    )

    private var telephone: String? = null
    private var pincode: String? = null
    private var scene: Int? = null
    private var aliPay: String? = null
    private var userName: String? = null
    private var cardId: String? = null
    private var pwd: String? = null
    private var ypwd: String? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registers the request before setPw can start it.
        createSaveRequest()
    }

    fun setPw(telephone: String?, pincode: String?, userName: String?, cardId: String?, pwd: String?) {
        this.telephone = telephone
        this.pincode = pincode
        // aliPay is cleared on each call, so this flow always sends it as null.
        this.aliPay = null
        this.scene = 2
        this.userName = userName
        this.cardId = cardId
        this.pwd = pwd

        // The factory reads the fields assigned above, so they must be set before this call.
        start(REQ_ID_SAVE)
    }


    private fun createSaveRequest() {

        produce<UserSaveResp>(REQ_ID_SAVE, Strategy.DELIVER_ONLY_ONCE, {
            buildRequest()
        }, { crashPasswordInteractor, data ->
            crashPasswordInteractor.onSetPwSuccess(data)

        }) { crashPasswordInteractor, throwable -> crashPasswordInteractor.onSetPwFail(sGetApplicationContext().getString(R.string.text_net_error)) }
    }

    private fun buildRequest(): Observable<UserSaveResp> {
        // The stored key is Base64; the decoded bytes are read as UTF-8 and trimmed before use as
        // the AES key.
        val aesKey = WalletModel.getWallet()?.aesKey
        val bKey = Base64.decode(aesKey, Base64.DEFAULT)
        val key = String(bKey, Charsets.UTF_8).trim()
        //加密
        val pwdStr = AESUtils.encryptAES2Base64String(pwd, key)

        // Only the pin code and password are encrypted; telephone, name and card id are sent as
        // given.
        return mService
                .userSave(telephone, AESUtils.encryptAES2Base64String(pincode, key), scene, aliPay, userName,
                        cardId, pwdStr, ypwd)
                .subscribeOnIO()
                .observeOnMainThread()
                .convert()
    }
}
