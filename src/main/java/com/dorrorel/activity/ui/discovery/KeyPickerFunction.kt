/*
 * Combines a string and a uid by returning the string alone.
 */
package com.dorrorel.activity.ui.discovery

import io.reactivex.functions.BiFunction

internal object KeyPickerFunction : BiFunction<String /*string*/, Long, String> {
    override fun apply(string: String, uid: Long) = string
}
