/*
 * Context and view helpers for showing toasts and snackbars, copying text to the clipboard and
 * measuring the screen, status bar and navigation bar in pixels. Bar heights come from system
 * dimension resources. getNavigationBarHeight reports a height only when hasNavBar says a bar is
 * present. hasNavBar reads the qemu.hw.mainkeys system property through getMainKeysProperty. Bar
 * lookups that fail give 0 instead of throwing.
 */
package com.dorrorel.basic.ext

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.support.annotation.StringRes
import android.support.design.widget.Snackbar
import android.util.DisplayMetrics
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import com.dorrorel.basic.utils.hasJellyBeanMR1

/*=========================== Context Segment ===========================*/

/**
 * Extension to display a default Toast
 * single param message
 */
fun Context.toast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

/**
 * Extension to display a default Toast
 * single param message resId
 */
fun Context.toast(@StringRes message: Int, length: Int = Toast.LENGTH_SHORT) {
    // Resolves the resource id to text and reuses the String overload with the same length.
    toast(getString(message), length)
}

/*=========================== View Segment ===========================*/

/**
 * Extension to display a default Snack
 * single param message
 */
fun ViewGroup.snack(message: String) {
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}

/*=========================== ClipBoard Segment ===========================*/

/**
 * Extension to copy text to the clipboard
 * two param label text
 */
fun Context?.clip(label: CharSequence, text: CharSequence): Boolean {
    // Returns true only after a plain-text clip is set; a null receiver or a missing clipboard
    // service gives false.
    if (this != null) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (clipboardManager != null) {
            val clipData = ClipData.newPlainText(label, text)
            clipboardManager.primaryClip = clipData
            return true
        }
    }
    return false
}

/*=========================== Screen Segment ===========================*/

/**
 * get Screen Width
 */
fun Context.getScreenWidth(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val dm = DisplayMetrics()
    display.getMetrics(dm)
    return dm.widthPixels
}

/**
 * get Screen Height
 */
fun Context.getScreenHeight(): Int {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val dm = DisplayMetrics()
    // From Jelly Bean MR1 the real metrics give the full display height, including system
    // decorations; earlier versions fall back to getMetrics.
    if (hasJellyBeanMR1()) {
        display.getRealMetrics(dm)
    } else {
        display.getMetrics(dm)
    }
    return dm.heightPixels
}

/**
 * get StatusBar Height
 */

@SuppressLint("PrivateApi")
fun Context.getStatusBarHeight(): Int {
    var result = 0
    try {
        // Reads the status_bar_height id through reflection on the internal dimen class; any
        // failure leaves the result at 0.
        val clazz = Class.forName("com.android.internal.R\$dimen")
        val obj = clazz.newInstance()
        val height = Integer.parseInt(clazz.getField("status_bar_height").get(obj).toString())
        result = this.resources.getDimensionPixelSize(height)
    } catch (e: Exception) {
    }

    return result
}

/*=========================== NavigationBar Height Segment ===========================*/

fun Context.getNavigationBarHeight(): Int = if (hasNavBar()) {
    val res = this.resources
    val resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the dimension is not found, so a missing resource gives height
    // 0.
    if (resourceId > 0) {
        res.getDimensionPixelSize(resourceId)
    } else 0
} else 0


fun Context.hasNavBar(): Boolean {
    // 通过 `config_showNavigationBar` 来初步判断是否有虚拟导航栏，再结合 `qemu.hw.mainkeys` 进一步判断
    val vpKey = getMainKeysProperty()
    val id: Int
    // A null property, as below KitKat or after a failed reflective read, means no navigation bar,
    // without checking resources.
    val hasNavigationBar = if (vpKey == null) {
        false
    } else {
        val res = this.resources
        id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id != 0) {
            val hasNav = res.getBoolean(id)
            // 重新读取属性，检测虚拟导航键是否显示
            val mainKeys = getMainKeysProperty()
            if ("1" == mainKeys) {
                // 1 表示虚拟导航键已经隐藏了
                false
            } else if ("0" == mainKeys) {
                // 0 表示显示了虚拟导航键
                true
            } else {
                // Any other property value falls back to the config_showNavigationBar resource.
                hasNav
            }
        } else {
            // 通过判断有无物理 menu 键来判断
            !ViewConfiguration.get(this).hasPermanentMenuKey()
        }
    }

    return hasNavigationBar
}

@SuppressLint("PrivateApi")
private fun getMainKeysProperty(): String? {
    var vpKey: String? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        try {
            val clsClz = Class.forName("android.os.SystemProperties")
            // Looks up the hidden static SystemProperties.get(String) method; it is invoked with a
            // null receiver because it is static.
            val field = clsClz.getDeclaredMethod("get", String::class.java)
            field.isAccessible = true
            // 这个属性就是判断是否显示了虚拟按键的
            vpKey = field.invoke(null, "qemu.hw.mainkeys") as String
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    return vpKey
}
