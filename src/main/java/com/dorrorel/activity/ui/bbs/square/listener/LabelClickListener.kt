/*
 * Callback for a tapped label, with its adapter, item and position.
 */
package com.dorrorel.activity.ui.bbs.square.listener

import android.support.v7.widget.RecyclerView

/**
 * Desc: 标签点击监听
 */
interface LabelClickListener<T> {
    fun onLabelClick(adapter: RecyclerView.Adapter<*>, data: T, position: Int)
}
