package com.dorrorel.basic.utils

import android.Manifest
import android.os.Build

fun hasJellyBean(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN

fun hasJellyBeanMR1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1

fun hasKitKat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

fun hasL(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

fun hasM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

fun hasN(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

/**
 * The permission that reading shared storage needs: READ_EXTERNAL_STORAGE exists from Jelly Bean
 * on; before it, reading came with the write permission.
 */
fun READ_EXTERNAL_STORAGE(): String =
        if (hasJellyBean()) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.WRITE_EXTERNAL_STORAGE
