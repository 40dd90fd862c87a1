/*
 * Receives the tapped menu item's index and text.
 */
package com.dorrorel.lib.widgets.view.text

interface SelectableMenuClickListener {
    fun onMenuItemClicked(which: Int, item: String)
}
