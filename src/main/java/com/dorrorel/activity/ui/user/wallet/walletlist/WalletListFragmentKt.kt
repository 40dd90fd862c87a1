/*
 * Opens WalletListFragment inside FragmentContainerActivity by class name, passing null and 1.
 */
@file:JvmName("WalletListFragmentKt")

package com.dorrorel.activity.ui.user.wallet.walletlist

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

fun openWalletListFragment(helper: ContextHelper) {
    FragmentContainerActivity.open(helper, WalletListFragment::class.java.name, null, 1)
}
