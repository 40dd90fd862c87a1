/*
 * Opens the personal tools page by building an ARouter postcard for TOOLS_PATH and passing it to
 * navigate with the receiver.
 */
package com.dorrorel.comp.navigator.groups

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.dorrorel.comp.navigator.navigate

const val TOOLS_PATH = "/personal/tools"

/**
 * 工具页面
 */
fun Context?.toTools() {
    val postcard = ARouter.getInstance().build(TOOLS_PATH)
    postcard.navigate(this)
}
