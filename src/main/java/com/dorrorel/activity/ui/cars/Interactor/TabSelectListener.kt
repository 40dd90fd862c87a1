/*
 * Single callback fired when a tab is selected.
 */
package com.dorrorel.activity.ui.cars.Interactor

interface TabSelectListener {
    fun onTabSelected()
}
