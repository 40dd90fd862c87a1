/*
 * Holds the current wallet in a process-wide singleton so that wallet screens share one
 * WalletResp. setWallet must run first. Until it does, every update call is a no-op and the
 * getters return fallbacks. Updates change fields on the stored instance, so any other holder of
 * that same object sees the changes.
 */
package com.dorrorel.activity.ui.user.wallet.utils

import com.dorrorel.activity.ui.user.wallet.crash.entity.WalletInfoResp
import com.dorrorel.data.entity.WalletResp

object WalletModel {
    var mWallet: WalletResp? = null

    fun setWallet(data: WalletResp) {
        mWallet = data
    }

    fun getWallet(): WalletResp? = mWallet

    fun setHasPwd() {
        // Sets the has-password flag to 1.
        mWallet?.isHavPwd = 1
    }

    fun updateData(data: WalletInfoResp) {
        mWallet?.let {
            it.money = data.money
            it.bingName = data.nickname
            it.trading = data.trading
            it.pwdNum = data.pwdNum
            it.withdrawalNum = data.withdrawalNum
        }
    }

    fun updataPwdNum(num: Int) {
        mWallet?.let {
            it.pwdNum = num
        }
    }

    fun updataWithdrawalNum(num: Int) {
        mWallet?.let {
            it.withdrawalNum = num
        }
    }

    /**
     * Decrements by one and clamps at zero. For example, 1 becomes 0, and 0 becomes -1, which is
     * reset to 0.
     */
    fun updataWithdrawalNum() {
        mWallet?.let {
            it.withdrawalNum--
            if (it.withdrawalNum < 0) it.withdrawalNum = 0
        }
    }

    /**
     * Falls back to "0.00" when no wallet is set or its money is null.
     */
    val money: String
        @JvmName("getMoney")
        get() = mWallet?.money ?: "0.00"

    /**
     * Falls back to an empty string when no wallet or telephone is set.
     */
    val phone: String
        @JvmName("getPhone")
        get() = mWallet?.telephone ?: ""


}
