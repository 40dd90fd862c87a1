/*
 * Binds the recommended-car row, a horizontal RecyclerView whose RecommendCarAdapter is made once
 * per holder and refreshed with data.recommendCarList on each bind. A null list keeps the cars
 * shown before.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.holder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.MotoInfoAdapter
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.RecommendCarAdapter
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.MotoInfoResp
import com.dorrorel.basic.utils.bindView

class MotoInfoRecommendCarHolder(parent: ViewGroup?) : BaseViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.item_moto_info_recommend_car, parent, false)) {

    private val rvCars: RecyclerView by bindView(R.id.rv_cars)

    fun onBindView(data: MotoInfoResp?, listener: MotoInfoAdapter.OnMotoInfoClickListener?) {
        data?.let {
            rvCars.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // The adapter, and the listener it captured, is created only on the first bind; later
            // binds reuse it, so a different listener passed afterwards is not used.
            if (rvCars.adapter == null){
                rvCars.adapter = RecommendCarAdapter(listener)
            }
            (rvCars.adapter as RecommendCarAdapter).refresh(data.recommendCarList)
        }
    }
}
