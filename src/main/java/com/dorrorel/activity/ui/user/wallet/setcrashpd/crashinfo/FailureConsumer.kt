/*
 * Turns any error from the sensitive request into the interactor's failure callback, carrying the
 * app's network-error string.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo

import com.dorrorel.activity.R
import com.dorrorel.configuration.sGetApplicationContext
import io.reactivex.functions.BiConsumer

internal object FailureConsumer: BiConsumer<CrashInfoInteractor, Throwable> {

    override fun accept(t: CrashInfoInteractor, u: Throwable) {
        notifyFailure(t, u)
    }

    /**
     * The throwable is never inspected; every error yields the same message.
     */
    private fun notifyFailure(interactor: CrashInfoInteractor, e: Throwable) = interactor.onSensitiveFail(sGetApplicationContext().getString(R.string.text_net_error))
}
