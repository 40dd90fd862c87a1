/*
 * Holds the preference key for the tag screen's state flag and an entry point that opens
 * UserTagFragment inside FragmentContainerActivity.
 */
@file:JvmName("UserTagFragmentKt")

package com.dorrorel.activity.ui.articles.usertag

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

const val SHOW_USER_TAG_FLAG = "show_user_tag_flag"

fun openUserTag(helper: ContextHelper) {
    FragmentContainerActivity.open(helper, UserTagFragment::class.java.name, null, 2)
}
