/*
 * Extends the swipe-menu list with paging. When scrolling stops on the last item, or the footer is
 * tapped, it marks itself loading and asks the listener for more data. A private state code and
 * the enable flag are kept here and copied into the adapter whenever it implements IFooter, on
 * each change and when an adapter is attached. The caller must later call setIdle or setFailure,
 * because the loading state blocks every further request until then.
 */
package com.dorrorel.lib.widgets.view.recyclerview.view

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.dorrorel.basic.hooks.HookService
import com.dorrorel.basic.hooks.IRecyclerViewLoadMoreHook
import com.dorrorel.lib.widgets.view.recyclerview.EndlessGridSpanSizeLook
import com.dorrorel.lib.widgets.view.recyclerview.ILoadMoreListener

class LoadMoreRecyclerView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : SwipeMenuRecyclerView(context, attrs, defStyle), IFooterClickListener {

    private var listener: ILoadMoreListener? = null

    private var state = IFOOTER_IDLE

    init {
        addLoadMoreScrollListener()
    }

    // Triggers loading more once scrolling stops with the last item visible
    private fun addLoadMoreScrollListener() {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                if (isLoadMoreEnable.not()) return

                // Only the idle scroll state counts, so a fling triggers at most one check after
                // it settles. GridLayoutManager extends LinearLayoutManager and takes the first
                // branch, while any other manager, such as a staggered grid, never triggers
                // loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        state != IFOOTER_LOADING &&
                        adapter != null &&
                        listener != null) {
                    val layoutManager = recyclerView!!.layoutManager
                    when (layoutManager) {
                        is LinearLayoutManager -> {
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            checkLastItem(lastVisibleItemPosition)
                        }
                        is com.tonicartos.superslim.LayoutManager -> {
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            checkLastItem(lastVisibleItemPosition)
                        }
                    }
                }
            }
        })
    }

    private fun checkLastItem(lastVisibleItemPosition: Int) {
        val itemCount = adapter!!.itemCount
        // With an empty adapter the last visible position is -1, which equals itemCount - 1, so
        // loading starts. With 20 items it starts only once position 19 is visible.
        if (lastVisibleItemPosition == itemCount - 1) {
            if (isLoadMoreEnable) {
                loadMore()
            }
        }
    }

    private fun loadMore() {
        // The state is set before the listener runs, so a synchronous reply that calls setIdle is
        // not overwritten.
        setLoading()

        val method = javaClass
        // If a hook registered for this class is a load-more hook, it is notified before the
        // listener.
        val hook = HookService.get(method)
        (hook as? IRecyclerViewLoadMoreHook)?.onHook(null)

        listener!!.onLoadMore()
    }

    override fun setLayoutManager(layout: LayoutManager) {
        super.setLayoutManager(layout)
        if (layout is GridLayoutManager) {
            val spanSizeLookup = layout.spanSizeLookup
            // Installs the view's own lookup on any grid manager, replacing a custom lookup unless
            // it is already that type.
            if (spanSizeLookup !is EndlessGridSpanSizeLook) {
                layout.spanSizeLookup = EndlessGridSpanSizeLook(this)
            }
        }
    }

    override fun setAdapter(adapter: Adapter<*>) {
        // Syncing before super.setAdapter means the footer shows the right state at the first
        // bind.
        if (adapter is IFooter) {
            adapter.isEnable = isLoadMoreEnable
            adapter.state = state
            adapter.setClickListener(this, this)
        }
        super.setAdapter(adapter)
    }

    fun setLoading() {
        state = IFOOTER_LOADING
        val adapter = adapter
        if (adapter is IFooter) {
            (adapter as IFooter).state = IFOOTER_LOADING
        }
    }

    fun setFailure() {
        state = IFOOTER_FAILURE
        val adapter = adapter
        if (adapter is IFooter) {
            (adapter as IFooter).state = IFOOTER_FAILURE
        }
    }

    fun setIdle() {
        state = IFOOTER_IDLE
        val adapter = adapter
        if (adapter is IFooter) {
            (adapter as IFooter).state = IFOOTER_IDLE
        }
    }

    fun setListener(listener: ILoadMoreListener) {
        this.listener = listener
    }

    var isLoadMoreEnable: Boolean = false
        /**
         * Renamed on the JVM because the property setter would clash with setLoadMoreEnable below.
         */
        @JvmName("updateLoadMoreEnable")
        set(value) {
            field = value
            val adapter = adapter
            if (adapter is IFooter) {
                (adapter as IFooter).isEnable = value
            }
        }

    /** Turns loading more on or off, as [isLoadMoreEnable] does. */
    fun setLoadMoreEnable(enable: Boolean) {
        isLoadMoreEnable = enable
    }

    override fun onLoadMoreClicked() {
        // Uses the same guards as the scroll path but skips the last-item check, so a tap on a
        // failed footer retries.
        if (isLoadMoreEnable && state != IFOOTER_LOADING && listener != null) {
            loadMore()
        }
    }

}
