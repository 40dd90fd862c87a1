/*
 * Shows a 96dp-wide drop-down list of sort options below an anchor view, and dims the rest of the
 * screen through PopMaskDelegate while it is open. The popup keeps its own copy of the options. A
 * lazily created FloatSortViewAdapter renders them in the inflated layout's RecyclerView. A row
 * click goes to the caller's listener, then closes the popup. Every dismissal runs a wrapper that
 * removes the mask before any caller dismiss listener. setData only records the items and resizes
 * the popup; the next show() pushes them into the adapter.
 */
package com.dorrorel.comp.views.floating

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.comp.views.R
import com.dorrorel.lib.widgets.utils.PopMaskDelegate

/**
 * 文件描述：下拉排序弹窗，可以选择排序等，当弹出时通过遮罩使其它区域处于半透明状态。
 */
@NBSInstrumented
class FloatSortView(context: Context?, data: List<FloatSortViewData>,
                    listener: FloatSortViewItemClickListener) : PopupWindow() {

    private val items = ArrayList<FloatSortViewData>()

    /**
     * Built on the first show() or selection query, using the items present at that moment. The
     * adapter copies them, so later changes reach it only through its setData.
     */
    private val adapter by lazy {
        FloatSortViewAdapter(items, object : FloatSortViewItemClickListener {
            override fun onItemClicked(view: View, data: FloatSortViewData, position: Int) {
                listener.onItemClicked(view, data, position)
                this@FloatSortView.dismiss()
            }
        })
    }

    private val maskDelegate by lazy {
        PopMaskDelegate()
    }

    /**
     * Set by setData and cleared by bindRecyclerView once the adapter has received the new items.
     */
    private var dataChanged: Boolean = false

    init {
        items.addAll(data)
        val content = LayoutInflater.from(context).inflate(R.layout.float_sort_view_content, null)
        // For three items: 45 × 3 + 5 = 140dp worth of pixels.
        val popHeightPx = dp2px(45) * items.size + dp2px(5)
        contentView = content
        width = dp2px(96)
        height = popHeightPx
        isOutsideTouchable = false
        setBackgroundDrawable(BitmapDrawable(content.resources, NBSBitmapFactoryInstrumentation.decodeResource(content.resources, R.drawable.views_drawable_transparent)))
        // Installs the mask-removing wrapper even when no caller ever sets a listener.
        setOnDismissListener(null)
    }

    /**
     * Any listener passed in, or null, is wrapped, so the mask removal always runs first.
     */
    override fun setOnDismissListener(dismissListener: OnDismissListener?) {
        super.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss() {
                maskDelegate.removeMask()
                dismissListener?.onDismiss()
            }

        })
    }

    /**
     * Binds the list and adds the mask before the popup appears.
     */
    fun show(anchor: View, xoff: Int = dp2px(-30), yoff: Int = 0) {
        bindRecyclerView()
        maskDelegate.addMask(this)
        showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * Height becomes 45dp per row plus 5dp overall; the adapter receives the new items only on the next show.
     */
    fun setData(data: List<FloatSortViewData>) {
        items.clear()
        items.addAll(data)
        val popHeightPx = dp2px(45) * items.size + dp2px(5)
        width = dp2px(96)
        height = popHeightPx
        dataChanged = true
    }

    fun getSelectedPosition(): Int {
        return adapter.getSelectedPosition()
    }

    fun getSelectedItem(): FloatSortViewData {
        return adapter.getSelectedItem()
    }

    private fun bindRecyclerView() {
        contentView.apply {
            val rv = findViewById<RecyclerView>(R.id.float_sort_view_rv)
            rv?.apply {
                // Inside rv.apply, this adapter is the RecyclerView's own. So the first show
                // attaches the popup's adapter, and later shows push items only when setData has
                // run since.
                if (adapter == null) {
                    setLayoutManager(LinearLayoutManager(context))
                    setAdapter(this@FloatSortView.adapter)
                } else if (dataChanged) {
                    this@FloatSortView.adapter.setData(items)
                    dataChanged = false
                }
            }
        }
    }
}
