/*
 * Callbacks the presenter's consumers use to deliver the sensitive request's outcome to the view.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo

import com.dorrorel.activity.ui.user.wallet.setcrashpd.crashinfo.entity.SensitiveResp

interface CrashInfoInteractor{

    fun onSensitiveSuccess(data: SensitiveResp)

    fun onSensitiveFail(msg: String)
}
