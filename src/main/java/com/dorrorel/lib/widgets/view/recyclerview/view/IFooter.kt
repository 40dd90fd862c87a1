/*
 * Contract for an adapter footer that mirrors load-more enablement and state.
 */
package com.dorrorel.lib.widgets.view.recyclerview.view

import android.support.v7.widget.RecyclerView

interface IFooter {
    var isEnable: Boolean
    var state: Int
    fun setClickListener(listener: IFooterClickListener, rv: RecyclerView)
}
