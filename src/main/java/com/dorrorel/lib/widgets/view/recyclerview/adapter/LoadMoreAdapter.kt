package com.dorrorel.lib.widgets.view.recyclerview.adapter

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dorrorel.basic.hooks.HookService
import com.dorrorel.lib.widgets.view.recyclerview.view.IFooter
import com.dorrorel.lib.widgets.view.recyclerview.view.IFooterClickListener
import com.dorrorel.lib.widgets.view.recyclerview.view.RvLoadMoreView

/**
 * Adapter that implements [IFooter] for loading more data.
 */

abstract class LoadMoreAdapter<T : MultiItemEntity, K : BaseViewHolder>(data: List<T>?) : BaseAdapter<T, K>(data), IFooter {

    /**
     * Starts at 3, the value that setState maps to loadMoreEnd.
     *
     * @see RvLoadMoreView
     */
    override var state: Int = 3
        set(loadMore) {
            // The state is stored before the footer changes, so getState returns it afterwards.
            field = loadMore
            // 1 loading, 2 failed, 3 ended; 4 and any other value mean complete.
            when (loadMore) {
                1 -> notifyLoadMoreToLoading()
                2 -> loadMoreFail()
                3 -> loadMoreEnd()

                4 -> loadMoreComplete()

                else -> loadMoreComplete()
            }
        }

    /**
     * Enable or disable load more; setting goes through setEnableLoadMore below, so the load-more
     * view is installed first.
     */
    override var isEnable: Boolean
        get() = isLoadMoreEnable
        set(enable) = setEnableLoadMore(enable)

    private var loadMoreViewInitialized = false

    private var fragment: Fragment? = null

    fun setFragment(fragment: Fragment) {
        this.fragment = fragment
    }

    fun getFragment(): Fragment? {
        return fragment
    }

    /**
     * Call this method before [setEnableLoadMore]
     */
    fun initLoadMoreView() {
        setLoadMoreView(RvLoadMoreView())
    }

    override fun onViewAttachedToWindow(holder: K) {
        super.onViewAttachedToWindow(holder)

        if (holder.adapterPosition < itemCount) {
            // Hands the holder and its item to the optional hook; a missing hook is skipped.
            HookService.get<Unit>("hook_adapter_attach_window")?.onHook(Pair(holder, getItem(holder.adapterPosition - headerLayoutCount) as? Any))
        }
    }

    /**
     * @param listener Callback of footer click event
     */
    override fun setClickListener(listener: IFooterClickListener, rv: RecyclerView) {
        // A load-more request from the adapter is reported as a footer click.
        setOnLoadMoreListener(FooterLoadMoreListener(listener), rv)
    }

    /**
     * Installs the [RvLoadMoreView] before enabling or disabling load more
     */
    override fun setEnableLoadMore(enable: Boolean) {
        if (!loadMoreViewInitialized) {
            initLoadMoreView()
            loadMoreViewInitialized = true
        }
        super.setEnableLoadMore(enable)
    }
}
