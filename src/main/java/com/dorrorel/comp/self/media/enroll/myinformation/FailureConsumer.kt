/*
 * Turns any error from the user-info request into a network-error message and passes it to the
 * interactor's failure callback. The presenter is handed one shared instance, created on first
 * access.
 */
package com.dorrorel.comp.self.media.enroll.myinformation

import com.dorrorel.comp.self.media.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal class FailureConsumer private constructor() : BiConsumer<MyInformationInteractor, Throwable> {

    override fun accept(interactor: MyInformationInteractor, throwable: Throwable) {
        notifyFailure(interactor, throwable)
    }

    private fun notifyFailure(interactor: MyInformationInteractor, throwable: Throwable) {
        // The throwable is never inspected, so every kind of failure produces the same resource
        // string.
        val message: String = sGetApplicationContext().getString(R.string.basicui_text_net_error)
        interactor.onRefreshFailure(message)
    }

    companion object {
        private var instance: FailureConsumer? = null

        val getInstance: FailureConsumer
            get() {
                if (null == instance) {
                    instance = FailureConsumer()
                }
                return instance!!
            }
    }
}
