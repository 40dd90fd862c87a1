/*
 * Opens the selector activity with the type stored under "fromType", the key that
 * PostSelectorContainerFragment reads in onCreate.
 */
@file:JvmName("PostSelectorContainerFragmentKt")

package com.dorrorel.activity.ui.pub

import android.os.Bundle
import com.dorrorel.comp.navigator.ContextHelper

fun openPostSelectorContainer(helper: ContextHelper, type: Int) {
    val bundle = Bundle()
    bundle.putInt("fromType", type)
    PostSelectorContainerActivity.open(helper, bundle)
}
