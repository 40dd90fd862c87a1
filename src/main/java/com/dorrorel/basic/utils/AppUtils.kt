@file:JvmName("AppUtilsKt")

package com.dorrorel.basic.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's version name from its package info, "" when it can't be read.
 */
fun getVersionName(context: Context): String {
    return try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
