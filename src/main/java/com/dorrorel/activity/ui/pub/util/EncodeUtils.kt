package com.dorrorel.activity.ui.pub.util

import android.net.Uri

import java.io.UnsupportedEncodingException

fun String?.encode(): String {
    return try {
        // Falls back to the receiver unchanged, or an empty string if it is null.
        Uri.encode(this, "utf-8") ?: ""
    } catch (e: UnsupportedEncodingException) {
        this ?: ""
    }
}

/** The same, in the call form the search presenters use. */
@JvmName("encodeText")
fun encode(content: String?): String = content.encode()
