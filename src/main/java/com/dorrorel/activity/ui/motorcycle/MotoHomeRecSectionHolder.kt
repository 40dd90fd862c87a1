/*
 * Shows a horizontal list of recommended CarRecInfo items inside one row of the motorcycle home
 * list, passing item clicks to the home adapter's listener. onBindView creates a RecommendAdapter
 * and sets up the inner RecyclerView on the first bind that has data, then only pushes new lists
 * into that same adapter.
 */
package com.dorrorel.activity.ui.motorcycle

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.data.entity.CarRecInfo

class MotoHomeRecSectionHolder(context: Context?, parent: ViewGroup?, listener: MotoHomeAdapter.ClickListener?) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_moto_home_rec_section, parent, false)) {

    /**
     * Stays null until the first non-empty bind, and is reused on every later bind of this holder.
     */
    private var recommendAdapter: RecommendAdapter? = null

    private var clickListener: MotoHomeAdapter.ClickListener? = null

    init {
        this.clickListener = listener
    }

    fun onBindView(list: List<CarRecInfo>?) {
        // A null or empty list changes nothing, so a row that already showed items keeps showing
        // them.
        if (list?.isNotEmpty() == true) {
            // The adapter and layout manager are attached only once, so rebinding does not reset
            // the inner list's setup.
            if (recommendAdapter == null) {
                recommendAdapter = RecommendAdapter(clickListener)
                itemView.findViewById<RecyclerView>(R.id.rv_recommend).adapter = recommendAdapter
                itemView.findViewById<RecyclerView>(R.id.rv_recommend).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            }
            recommendAdapter?.setData(list)
        }

    }
}
