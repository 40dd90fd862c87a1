/*
 * Opens MessageIndexActivity through the given ContextHelper.
 */
@file:JvmName("MessageIndexActivityKt")

package com.dorrorel.activity.ui.user

import android.content.Intent
import android.os.Bundle

import com.dorrorel.comp.navigator.ContextHelper

fun onMessageIndexOpen(helper: ContextHelper, args: Bundle) {
    // Every entry in args is copied into the intent as extras.
    helper.startActivity(Intent(helper.context, MessageIndexActivity::class.java).apply {
        putExtras(args)
    }, 1)
}
