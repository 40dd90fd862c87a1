/*
 * Adapts a footer click listener to the adapter's load-more request, so each load-more request
 * calls onLoadMoreClicked.
 */
package com.dorrorel.lib.widgets.view.recyclerview.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrorel.lib.widgets.view.recyclerview.view.IFooterClickListener

internal class FooterLoadMoreListener(private val listener: IFooterClickListener) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        listener.onLoadMoreClicked()
    }
}
