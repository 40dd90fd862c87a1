/*
 * Callbacks the presenter uses to report a password check's response or failure.
 */
package com.dorrorel.activity.ui.user.wallet.passwordverify

import com.dorrorel.activity.ui.user.wallet.passwordverify.entity.PwdVerifyResp

interface PasswordVerifyInteractor {

    fun onVerifySuccess(data: PwdVerifyResp)

    fun onVerifyFail(msg: String)
}
