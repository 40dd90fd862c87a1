/*
 * Runs the sensitive call through WalletService as a request registered under one id in onCreate.
 * sensitive() stores the user name and starts that request. The factory reads userName when it
 * builds the observable, so the field has to be set before start. The call subscribes on IO and
 * observes on the main thread. Its result goes to SuccessConsumer or FailureConsumer together with
 * the attached view.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo

import android.os.Bundle
import com.dorrorel.activity.ui.user.wallet.WalletService
import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo.entity.SensitiveResp
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import nucleus5.presenter.Factory

class CrashInfoPresenter:BasePresenter<CrashInfoInteractor>(){

    /**
     * The same id links produce in setupProducer with start in sensitive; changing one without the
     * other breaks the link.
     */
    private val requestId = 18

    private var walletService: WalletService = RetrofitManager.retrofit.create(WalletService::class.java)

    private var userName:String? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Registers the request here so it exists before sensitive() calls start(requestId).
        setupProducer()
    }

    fun sensitive(userName:String?){
        // Stored rather than passed, because the factory below reads this field when it builds the
        // call.
        this.userName = userName
        start(requestId)
    }

    private fun setupProducer() {
        produce(requestId, Strategy.DELIVER_ONLY_ONCE,
                object : Factory<Observable<SensitiveResp>> {
                    // Reads userName at the moment the observable is created, so it uses the name
                    // from the latest sensitive() call.
                    override fun create(): Observable<SensitiveResp> {
                        return walletService
                                .sensitive(userName)
                                .subscribeOnIO()
                                .observeOnMainThread()
                                .convert()
                    }
                },
                SuccessConsumer,
                FailureConsumer
        )
    }

}
