/*
 * Gives callers a plain factory function that creates a new HistoryMotoFragment.
 */
@file:JvmName("HistoryMotoFragmentKt")

package com.dorrorel.activity.ui.user

fun HistoryMotoFragmentInstance(): HistoryMotoFragment {
    return HistoryMotoFragment()
}
