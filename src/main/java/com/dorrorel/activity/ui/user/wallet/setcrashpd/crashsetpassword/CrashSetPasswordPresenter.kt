/*
 * Sends a payment-password save request in one of two modes: one uses pwd and ypwd, the other uses
 * telephone, pincode and pwd. resetPw and forgetPw fill the shared private fields, then start the
 * one request registered in onCreate. The factory reads those fields when it runs, so they must be
 * set before start is called. Password values are AES-encrypted with a key from the stored wallet,
 * and results reach the interactor on the main thread.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashsetpassword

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
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

class CrashSetPasswordPresenter : BasePresenter<CrashSetPasswordInteractor>() {
    /**
     * Each of resetPw and forgetPw overwrites all of these fields, so no value carries over from
     * the other mode.
     */
    private var telephone: String? = null
    private var pincode: String? = null
    private var scene: Int? = null
    private var aliPay: String? = null
    private var userName: String? = null
    private var cardId: String? = null
    private var pwd: String? = null
    private var ypwd: String? = null

    /**
     * The same id is passed to produce and to both start calls, so both entry points run the same
     * request.
     */
    private val requestId = 11
    private var mService: WalletService = RetrofitManager.retrofit.create(WalletService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        saveUser()
    }

    fun resetPw(pwd: String?, ypwd: String?) {
        this.telephone = null
        this.pincode = null
        this.aliPay = null
        // Scene 3 is sent with null telephone and pincode.
        this.scene = 3
        this.userName = null
        this.cardId = null
        this.pwd = pwd
        this.ypwd = ypwd
        start(requestId)
    }

    fun forgetPw(telephone: String?, pincode: String?, pwd: String?) {
        this.telephone = telephone
        this.pincode = pincode
        this.aliPay = null
        // Scene 4 is sent with ypwd left null.
        this.scene = 4
        this.userName = null
        this.cardId = null
        this.pwd = pwd
        this.ypwd = null
        start(requestId)
    }

    /** Registers the request that saves the reset or forgotten payment password. */
    private fun saveUser() {
        produce(requestId, Strategy.DELIVER_ONLY_ONCE,
                Factory {
                    // The observable is built only when the request starts, so it picks up the
                    // field values set just before.
                    mService.userSave(this.telephone,
                            encryptPassword(this.pincode),
                            this.scene,
                            this.aliPay,
                            this.userName,
                            this.cardId,
                            encryptPassword(this.pwd),
                            encryptPassword(this.ypwd)
                    ).subscribeOnIO().observeOnMainThread().convert()
                },
                BiConsumer<CrashSetPasswordInteractor, UserSaveResp> { interactor, data ->
                    interactor.onResetPwSuccess(data)
                },
                BiConsumer<CrashSetPasswordInteractor, Throwable> { interactor, _ ->
                    interactor.onResetPwFail(sGetApplicationContext().getString(R.string.text_net_error))
                }
        )
    }

    /** Encrypts the value with the wallet's Base64-encoded AES key. */
    private fun encryptPassword(pwd: String?): String {
        // The key is Base64-decoded, read as UTF-8 and trimmed, and the AES output comes back as
        // Base64 text.
        return AESUtils.encryptAES2Base64String(pwd, String(Base64.decode(WalletModel.getWallet()?.aesKey, Base64.DEFAULT), Charsets.UTF_8).trim())
    }
}
