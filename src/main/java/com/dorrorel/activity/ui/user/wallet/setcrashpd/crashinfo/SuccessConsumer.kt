/*
 * Forwards each response unchanged to the interactor's success callback. The error code is checked
 * by the fragment, not here.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo

import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo.entity.SensitiveResp
import io.reactivex.functions.BiConsumer

internal object SuccessConsumer: BiConsumer<CrashInfoInteractor, SensitiveResp> {

    override fun accept(t: CrashInfoInteractor, u: SensitiveResp) {
        notifySuccess(t, u)
    }

    private fun notifySuccess(interactor: CrashInfoInteractor, resp: SensitiveResp) = interactor.onSensitiveSuccess(resp)
}
