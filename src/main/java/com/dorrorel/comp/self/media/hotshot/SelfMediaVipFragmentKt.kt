/*
 * Opens SelfMediaVipFragment by class name inside SelfMediaContainerActivity, with an empty
 * argument bundle and 1 as the final argument to AbsContainerActivity.open.
 */
@file:JvmName("SelfMediaVipFragmentKt")

package com.dorrorel.comp.self.media.hotshot

import android.os.Bundle

import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.self.media.SelfMediaContainerActivity
import com.dorrorel.core.AbsContainerActivity

fun openHotShot(helper: ContextHelper) {
    val bundle = Bundle()
    AbsContainerActivity.open(helper, SelfMediaVipFragment::class.java.name, SelfMediaContainerActivity::class.java, bundle, 1)
}
