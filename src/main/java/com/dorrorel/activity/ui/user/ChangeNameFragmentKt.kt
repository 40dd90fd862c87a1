/*
 * Defines the argument keys ChangeNameFragment reads and a helper that packs them into a Bundle
 * and opens the fragment inside FragmentContainerActivity.
 */
@file:JvmName("ChangeNameFragmentKt")

package com.dorrorel.activity.ui.user

import android.os.Bundle

import com.dorrorel.activity.ui.base.FragmentContainerActivity
import com.dorrorel.comp.navigator.ContextHelper

const val CHANGE_NAME_KEY_UID = "key_uid"
const val CHANGE_NAME_KEY_NAME = "key_name"
const val CHANGE_NAME_KEY_CHANGE_FREE= "key_change_free"
const val CHANGE_NAME_KEY_TITLE= "change_name_key_title"
/**
 * 启动修改姓名页面
 *
 * @param uid 用户ID
 * @param name 用户姓名
 */
fun changeNameFragmentOpen(helper: ContextHelper, uid: Int, name: String?, isChangeFree: Boolean, title: String?) {
    val bundle = Bundle()
    // Widened to Long because the fragment reads this key with getLong. A null name or title is
    // stored as is, and the fragment turns it into an empty string.
    bundle.putLong(CHANGE_NAME_KEY_UID, uid.toLong())
    bundle.putString(CHANGE_NAME_KEY_NAME, name)
    bundle.putBoolean(CHANGE_NAME_KEY_CHANGE_FREE, isChangeFree)
    bundle.putString(CHANGE_NAME_KEY_TITLE, title)
    FragmentContainerActivity.open(helper, ChangeNameFragment::class.java.name, bundle, 1)
}
