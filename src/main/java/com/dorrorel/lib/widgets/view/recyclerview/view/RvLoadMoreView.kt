/*
 * Supplies the load-more footer layout and the ids of its loading, load-end and load-failure views
 * to the adapter library's LoadMoreView base.
 */
package com.dorrorel.lib.widgets.view.recyclerview.view

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dorrorel.lib.widgets.R

class RvLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int {
        return R.layout.widgets_layout_load_more_view
    }

    override fun getLoadingViewId(): Int {
        return R.id.widgets_loading_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.widgets_load_end_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.widgets_load_fail_view
    }
}
