/*
 * Callbacks through which the presenter reports the password save outcome.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd

import com.dorrorel.activity.ui.user.wallet.setcrashpd.entity.UserSaveResp

interface CrashPasswordInteractor {
    fun onSetPwSuccess(data: UserSaveResp)

    fun onSetPwFail(msg: String)
}
