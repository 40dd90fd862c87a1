/*
 * Thread guards that throw IllegalStateException with the caller's message when run on, or off,
 * the main looper's thread, plus a portrait check that reads the system Resources configuration.
 */
package com.dorrorel.basic.ext

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Looper

fun checkMainThread(message: String) {
    if (Thread.currentThread() != Looper.getMainLooper().thread) {
        throw IllegalStateException("$message must run in main thread")
    }
}

fun checkNotMainThread(message: String) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        throw IllegalStateException("$message shouldn't run in main thread")
    }
}

fun isPortrait(): Boolean {
    return Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
