/*
 * Opens MyContactsFragment inside FragmentContainerActivity through the given ContextHelper,
 * passing no arguments.
 */
@file:JvmName("MyContactsFragmentKt")

package com.dorrorel.activity.ui.user

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

fun MyContactsFragmentOpen(helper: ContextHelper) {
    FragmentContainerActivity.open(helper, MyContactsFragment::class.java.name, null, 1)
}
