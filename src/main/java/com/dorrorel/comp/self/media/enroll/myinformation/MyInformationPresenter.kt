/*
 * Fetches the user's info with Retrofit as a request registered under the id REFRESH. onCreate
 * registers it, and load() starts it again. Results reach the view through SuccessConsumer or
 * FailureConsumer on the main thread.
 */
package com.dorrorel.comp.self.media.enroll.myinformation

import android.os.Bundle
import com.dorrorel.comp.self.media.enroll.EnrollService
import com.dorrorel.comp.self.media.enroll.data.UserInfoResp
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.convert
import com.dorrorel.core.rx.observeOnMainThread
import com.dorrorel.core.rx.subscribeOnIO
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import nucleus5.presenter.Factory

class MyInformationPresenter : BasePresenter<MyInformationInteractor>() {
    val REFRESH:Int = 1

    private var mService : EnrollService = RetrofitManager.getRetrofit().create(EnrollService::class.java)

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        loadUserInfo()
    }

    private fun loadUserInfo(){
        // load() starts the request by this same id, so the two ids must match.
        produce(REFRESH, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<UserInfoResp>> { fetchUserInfo() }, SuccessConsumer.getInstance, FailureConsumer.getInstance)
    }

    private fun fetchUserInfo():Observable<UserInfoResp>{
        // Subscribes on an IO thread and observes on the main thread, so the consumers can update
        // views.
        return mService.getUserInfo().subscribeOnIO().observeOnMainThread().convert()
    }

    fun load(){
        start(REFRESH)
    }
}
