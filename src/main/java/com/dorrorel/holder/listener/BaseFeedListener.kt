/*
 * Row callbacks: whole-row clicks with adapter and position, and inner clicks tagged by an integer
 * type plus extra values.
 */
package com.dorrorel.holder.listener

import android.support.v7.widget.RecyclerView
import android.view.View

import com.dorrorel.data.entity.BaseFeedEntity

interface BaseFeedListener<in T : BaseFeedEntity> {
    fun onItemClick(adapter: RecyclerView.Adapter<*>?, itemView: View?, position: Int, data: T?)
    fun onItemInnerClick(type: Int, view: View?, position: Int?, data: T?, vararg args: Any?)
}
