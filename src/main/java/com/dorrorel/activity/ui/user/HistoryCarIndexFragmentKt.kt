/*
 * Top-level factory returning a new HistoryCarIndexFragment with no arguments.
 */
@file:JvmName("HistoryCarIndexFragmentKt")

package com.dorrorel.activity.ui.user

fun historyCarIndexNewInstance(): HistoryCarIndexFragment {
    return HistoryCarIndexFragment()
}
