/*
 * Fetches the current self-media audit status for EnrollStatusFragment using a Nucleus
 * restartable. onCreate registers the request under REQUEST_ID with produce, and the fragment's
 * userCheck later starts it. The success consumer forwards status and message to the fragment.
 */
package com.dorrorel.comp.self.media.enroll

import android.os.Bundle
import com.dorrorel.comp.self.media.data.SelfMediaUserCheck
import com.dorrorel.comp.self.media.service.SelfMediaService
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.core.rx.async
import com.dorrorel.core.rx.convert
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.Strategy
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory

/**
 * The service is created once per presenter instance from the shared Retrofit setup.
 */
class EnrollStatusPresenter : BasePresenter<EnrollStatusFragment>() {

    private var mService: SelfMediaService = RetrofitManager.getRetrofit().create(SelfMediaService::class.java)
    private val REQUEST_ID = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        requestUserCheck()
    }


    fun userCheck() {
        start(REQUEST_ID)
    }

    private fun requestUserCheck() {
        // DELIVER_ONLY_ONCE hands each result to the view a single time, so a re-attached fragment
        // does not apply it again.
        produce(REQUEST_ID, Strategy.DELIVER_ONLY_ONCE, Factory<Observable<SelfMediaUserCheck>> {
            mService.selfMediaUserCheck().async().convert()
        }, UserCheckSuccessConsumer, UserCheckErrorConsumer)
    }

    /**
     * Stateless singleton; the fragment is passed in on each delivery, so no view reference is
     * kept here.
     */
    private object UserCheckSuccessConsumer : BiConsumer<EnrollStatusFragment, SelfMediaUserCheck> {
        override fun accept(fragment: EnrollStatusFragment, mediaUserCheck: SelfMediaUserCheck) {
            fragment.onUserCheckSuccess(mediaUserCheck.status, mediaUserCheck.msg)
        }
    }

    private object UserCheckErrorConsumer : BiConsumer<EnrollStatusFragment, Throwable> {
        override fun accept(enrollStatusFragment: EnrollStatusFragment, throwable: Throwable) {

        }
    }
}
