/*
 * Opens MyFriendFragment in FragmentContainerActivity, passing the user id and the starting type
 * under the KEY_UID and KEY_TYPE keys it reads in onCreate.
 */
@file:JvmName("MyFriendFragmentKt")

package com.dorrorel.activity.ui.user

import android.os.Bundle

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

fun myFriendFragmentOpen(helper: ContextHelper, uid: Int, type: Int) {
    val bundle = Bundle()
    bundle.putInt("KEY_UID", uid)
    bundle.putInt("KEY_TYPE", type)
    FragmentContainerActivity.open(helper, MyFriendFragment::class.java.name, bundle, 1)
}
