/*
 * Callback a footer invokes when its load-more control is tapped.
 */
package com.dorrorel.lib.widgets.view.recyclerview.view

interface IFooterClickListener {
    fun onLoadMoreClicked()
}
