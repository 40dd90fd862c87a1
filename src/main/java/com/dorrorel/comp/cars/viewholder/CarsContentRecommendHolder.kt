/*
 * Inflates and binds one competitor-series row (image, name and price range). The inflater uses
 * the given context and falls back to the parent's when that is null.
 */
package com.dorrorel.comp.cars.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.comp.cars.R
import com.dorrorel.data.entity.CarsDetailInfo

/**
 * 全车详解末页“竞品车系”的一行：车系图、名称和指导价区间。
 */
class CarsContentRecommendHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(
        LayoutInflater.from(context ?: parent!!.context).inflate(R.layout.cars_item_content_recommend, parent, false)) {
    private val sdv: SimpleDraweeView = itemView.findViewById(R.id.sdv)
    private val tvName: TextView = itemView.findViewById(R.id.tv_name)
    private val tvPrice: TextView = itemView.findViewById(R.id.tv_price)

    fun onBind(info: CarsDetailInfo.CompeteInfo) {
        sdv.setImageURI(info.imgUrl)
        tvName.text = info.psname
        // A missing minimum, or one equal to the maximum, shows the maximum alone. So "10" and
        // "10" give "10", while "8" and "10" give "8-10".
        tvPrice.text = if (info.minPrice.isNullOrEmpty() || info.minPrice == info.maxPrice) info.maxPrice
        else "${info.minPrice}-${info.maxPrice}"
    }
}
