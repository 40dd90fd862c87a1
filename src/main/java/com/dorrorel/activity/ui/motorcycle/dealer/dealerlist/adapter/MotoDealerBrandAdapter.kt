/*
 * Shows dealer brands in a RecyclerView. It keeps its own copy of the items and passes the
 * optional click listener to every holder it binds.
 */
package com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.adapter.holder.MotoDealerBrandHolder
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.entity.MotoDealerBrandResp

class MotoDealerBrandAdapter(val listener: OnBrandItemClickListener?) : RecyclerView.Adapter<MotoDealerBrandHolder>() {

    private val brands = ArrayList<MotoDealerBrandResp>()


    /**
     * A null list keeps the current items, while an empty list clears them.
     */
    fun refresh(data: List<MotoDealerBrandResp>?) {
        if (data != null) {
            brands.clear()
            brands.addAll(data)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MotoDealerBrandHolder {
        return MotoDealerBrandHolder(parent)
    }

    override fun getItemCount(): Int {
        return brands.size
    }

    override fun onBindViewHolder(holder: MotoDealerBrandHolder, position: Int) {
        // listener may be null, and the holder receives it as given.
        holder.onBindView(brands[position], listener)
    }

    interface OnBrandItemClickListener {
        fun onItemClick(v: View)
    }
}
