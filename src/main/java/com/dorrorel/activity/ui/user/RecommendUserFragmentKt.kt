/*
 * Opens RecommendUserFragment inside FragmentContainerActivity from a ContextHelper, with no
 * arguments and the value 2.
 */
@file:JvmName("RecommendUserFragmentKt")

package com.dorrorel.activity.ui.user

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

fun recommendUserOpen(context: ContextHelper) {
    FragmentContainerActivity.open(context, RecommendUserFragment::class.java.name, null, 2)
}
