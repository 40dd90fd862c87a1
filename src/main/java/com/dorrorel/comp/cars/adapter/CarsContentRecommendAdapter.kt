/*
 * List adapter over competitor info entries, built on SmartRecyclerAdapter. getItem and getCount
 * both read the private competeInfos list. addList replaces that list with the new one and then
 * calls notifyDataSetChanged, so callers must use addList rather than changing the data any other
 * way.
 */
package com.dorrorel.comp.cars.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.comp.cars.viewholder.CarsContentRecommendHolder
import com.dorrorel.data.entity.CarsDetailInfo
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class CarsContentRecommendAdapter : SmartRecyclerAdapter<CarsDetailInfo.CompeteInfo, CarsContentRecommendHolder>() {
    private val competeInfos = arrayListOf<CarsDetailInfo.CompeteInfo>()
    /**
     * The supplied inflater is ignored; the holder gets the parent's context, which is null when
     * parent is null.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): CarsContentRecommendHolder {
        return CarsContentRecommendHolder(parent?.context,parent)
    }

    override fun onBindViewHolder(context: Context?, holder: CarsContentRecommendHolder?, position: Int) {
        holder?.onBind(competeInfos[position])
    }

    override fun getItem(position: Int): CarsDetailInfo.CompeteInfo {
        return competeInfos[position]
    }

    override fun getCount(): Int {
        return competeInfos.size
    }

    /**
     * Clears before adding, so passing an empty list empties the adapter.
     */
    fun addList(competeInfo: List<CarsDetailInfo.CompeteInfo>) {
        competeInfos.clear()
        competeInfos.addAll(competeInfo)
        notifyDataSetChanged()
    }
}
