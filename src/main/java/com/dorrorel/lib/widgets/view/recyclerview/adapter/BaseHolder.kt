/*
 * Extends the quick-adapter view holder so child click and long-click callbacks get a position
 * that leaves out header rows. Clicks also pass through click() before dispatch. Each add method
 * records the view id, makes the view clickable and installs a listener that forwards to the
 * adapter's child listener.
 */
package com.dorrorel.lib.widgets.view.recyclerview.adapter

import android.support.annotation.IdRes
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.basic.utils.click

/**
 * BaseViewHolder fix
 */
open class BaseHolder(val adapter: BaseQuickAdapter<*, *>, itemView: View) : BaseViewHolder(itemView) {

    /**
     * Position among the data items. With 2 headers, layout position 5 gives 3, and any position
     * inside the header range gives 0.
     */
    private val dataPosition
        get() = if (layoutPosition >= adapter.headerLayoutCount) {
            layoutPosition - adapter.headerLayoutCount
        } else 0

    /**
     * @see BaseViewHolder.addOnClickListener
     */
    override fun addOnClickListener(viewId: Int): BaseHolder {
        childClickViewIds.add(viewId)
        getView<View>(viewId)?.apply {
            if (!isClickable) {
                isClickable = true
            }
            setOnClickListener {
                if (adapter.onItemChildClickListener != null) {
                    // A null result from click() drops the event.
                    adapter.onItemChildClickListener!!.onItemChildClick(adapter, it.click() ?: return@setOnClickListener, dataPosition)
                }
            }
        }
        return this
    }

    /**
     * @see BaseViewHolder.addOnLongClickListener
     */
    override fun addOnLongClickListener(@IdRes viewId: Int): BaseHolder {
        itemChildLongClickViewIds.add(viewId)
        getView<View>(viewId)?.apply {
            if (!isLongClickable)
                isLongClickable = true

            setOnLongClickListener { v ->
                if (adapter.onItemChildLongClickListener != null)
                    // Returns false when no listener is set, so the long click is not consumed.
                    adapter.onItemChildLongClickListener!!.onItemChildLongClick(adapter, v, dataPosition)
                else false
            }
        }
        return this
    }
}
