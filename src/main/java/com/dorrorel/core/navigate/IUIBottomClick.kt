/*
 * Callback for a bottom tab click, given the tab's index.
 */
package com.dorrorel.core.navigate

interface IUIBottomClick {
    fun onUIBottomClick(index: Int)
}
