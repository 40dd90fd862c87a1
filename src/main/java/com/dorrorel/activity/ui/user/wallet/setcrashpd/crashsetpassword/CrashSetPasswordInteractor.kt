/*
 * Callbacks the password presenter uses to deliver a save result or an error message.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.crashsetpassword

import com.dorrorel.activity.ui.user.wallet.setcrashpd.entity.UserSaveResp

interface CrashSetPasswordInteractor {
    fun onResetPwSuccess(data: UserSaveResp)
    fun onResetPwFail(msg: String)
}
