/*
 * Sends a wallet payment password to the server to verify it, and reports the result to the
 * interactor. onCreate registers one producer under request code 1001. pwdVerify stores the
 * password and then starts that request, so onCreate must have run first. The producer reads the
 * stored password only when the request starts. It encrypts the password with the wallet's AES
 * key, makes the call on the IO thread and delivers the result on the main thread.
 */
package com.dorrorel.activity.ui.user.wallet.passwordverify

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
import io.reactivex.Observable

class PasswordVerifyPresenter : BasePresenter<PasswordVerifyInteractor>() {
    private val requestCode = 1001
    private var mService: WalletService = RetrofitManager.getRetrofit().create(WalletService::class.java)
    private var pwd:String? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        createVerifyProducer()
    }

    fun pwdVerify(pwd:String){
        // Set the field before start, because the observable built for this request reads it then.
        this.pwd = pwd
        start(requestCode)
    }

    private fun createVerifyProducer() {
        // The throwable is ignored, so every failure shows the same network-error text.
        produce(requestCode,Strategy.DELIVER_ONLY_ONCE,{ createVerifyObservable() }, { interactor, data -> interactor.onVerifySuccess(data)}, { interactor, _ ->
            interactor.onVerifyFail(sGetApplicationContext().getString(R.string.text_net_error))
        })
    }

    private fun createVerifyObservable(): Observable<PwdVerifyResp> {
            return mService.pwdVerify(encryptPassword(pwd)).subscribeOnIO().observeOnMainThread()
                    .convert()
    }

    // 用钱包下发的 AES 密钥（Base64 解码并去除首尾空白）加密密码
    private fun encryptPassword(password: String?): String {
        val aesKey: String? = WalletModel.getWallet()?.aesKey
        val decodeStr = String(android.util.Base64.decode(aesKey, Base64.DEFAULT))
        // The trim predicate drops every leading and trailing character up to the space character,
        // control characters included.
        return AESUtils.encryptAES2Base64String(password, decodeStr.trim { it <= ' ' })
    }
}
