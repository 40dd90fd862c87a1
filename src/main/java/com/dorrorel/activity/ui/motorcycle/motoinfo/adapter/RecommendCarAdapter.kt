/*
 * Feeds a list of recommended cars to RecommendCarHolder rows, and each row is bound with the same
 * optional click listener given at construction.
 */
package com.dorrorel.activity.ui.motorcycle.motoinfo.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.motorcycle.motoinfo.adapter.holder.RecommendCarHolder
import com.dorrorel.activity.ui.motorcycle.motoinfo.entity.RecommendCarListResp

class RecommendCarAdapter(val listener: MotoInfoAdapter.OnMotoInfoClickListener?) : RecyclerView.Adapter<RecommendCarHolder>() {

    private val recommendCars = ArrayList<RecommendCarListResp>()

    /**
     * A null list is ignored and the current cars stay, while an empty list clears them; the items
     * are copied into the adapter's own list.
     */
    fun refresh(data: List<RecommendCarListResp>?) {
        data?.let {
            recommendCars.clear()
            recommendCars.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendCarHolder {
        return RecommendCarHolder(parent)
    }

    override fun getItemCount(): Int = recommendCars.size

    override fun onBindViewHolder(holder: RecommendCarHolder, position: Int) {
        holder.onBindView(recommendCars[position], listener)
    }
}
