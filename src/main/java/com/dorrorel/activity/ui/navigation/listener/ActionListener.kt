/*
 * Declares two callbacks: one with no arguments, one taking a show flag.
 */
package com.dorrorel.activity.ui.navigation.listener

interface ActionListener {
    fun showIcon()
    fun personalCenterShowIcon(show: Boolean)
}
