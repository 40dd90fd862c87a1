/*
 * Opens the wallet detail list inside FragmentContainerActivity. The id and type go in a Bundle
 * under keys that WalletDetailListFragment.onCreate reads back.
 */
package com.dorrorel.activity.ui.user.wallet.walletdetail

import android.os.Bundle
import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

const val KEY_TYPE = "type"
const val KEY_ID = "id"

fun openWalletDetailFragment(helper: ContextHelper, id: Int, mType: Int) {
    val bundle = Bundle()
    bundle.putInt(KEY_ID, id)
    bundle.putInt(KEY_TYPE, mType)
    FragmentContainerActivity.open(helper, WalletDetailListFragment::class.java.name, bundle, 1)
}
