/*
 * Binds one nullable data item into a list row, given its adapter, feed listener and extra
 * arguments.
 */
package com.dorrorel.holder.listener

import android.support.v7.widget.RecyclerView

import com.dorrorel.data.entity.BaseFeedEntity

interface BaseFeedHolderBinder<in D> {

    fun onBindView(adapter: RecyclerView.Adapter<*>?, data: D?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any)
}
