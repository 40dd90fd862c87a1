/*
 * Launch helper for the wallet safety screen, plus the argument keys and request and result codes
 * shared with it.
 */
package com.dorrorel.activity.ui.user.wallet.walletsafety

import android.os.Bundle

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.data.entity.WalletResp

/**
 * The wallet may be null; the screen opens with request code 1.
 */
fun openWalletSafetyFragment(helper: ContextHelper, wallet: WalletResp?) {
    val args = Bundle()
    args.putParcelable(KEY_WALLET,wallet)
    FragmentContainerActivity.open(helper, WalletSafetyFragment::class.java.getName(), args, 1)
}
const val KEY_WALLET = "wallet"
const val KEY_YPWD = "ypwd"
const val RESULT_CODE_PASSWORD_FORGET = 4021
val REQUEST_PHONE_VERIFY_CODE = 2019
