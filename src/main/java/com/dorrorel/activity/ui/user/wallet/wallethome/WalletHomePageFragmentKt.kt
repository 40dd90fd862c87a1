/*
 * Opens the wallet home page inside FragmentContainerActivity by class name, with an empty Bundle
 * and a last argument of 1.
 */
@file:JvmName("WalletHomePageFragmentKt")

package com.dorrorel.activity.ui.user.wallet.wallethome

import android.os.Bundle

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

fun openWalletHomePageFragment(helper: ContextHelper) {
    FragmentContainerActivity.open(helper, WalletHomePageFragment::class.java.name, Bundle(),1)
}
