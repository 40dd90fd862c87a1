/*
 * The presenter reports a password check's response or an error message through these callbacks.
 */
package com.dorrorel.activity.ui.user.wallet.inputcrashpw

import com.dorrorel.activity.ui.user.wallet.passwordverify.entity.PwdVerifyResp

interface InputCrashPwInteractor {
    fun onCrashSuccess(data: PwdVerifyResp)
    fun onCrashFail(msg: String)
}
