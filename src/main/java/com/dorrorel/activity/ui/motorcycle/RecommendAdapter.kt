package com.dorrorel.activity.ui.motorcycle

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.data.entity.CarRecInfo

import java.util.ArrayList

/**
 * Horizontal adapter behind MotoHomeRecSectionHolder. It keeps its own copy of the recommended
 * items, binds each one into a MotoHomeRecHolder, and reports row taps to the home adapter's click
 * listener.
 */
class RecommendAdapter(listener: MotoHomeAdapter.ClickListener?) : RecyclerView.Adapter<MotoHomeRecHolder>() {

    /**
     * This is a copy owned by the adapter, so later changes to the caller's list don't reach it
     * until setData is called again.
     */
    private var data: MutableList<CarRecInfo> = ArrayList()

    private var clickListener: MotoHomeAdapter.ClickListener? = null

    init {
        clickListener = listener
    }

    /**
     * A null list keeps the old items but still calls notifyDataSetChanged.
     */
    fun setData(list: List<CarRecInfo>?) {
        if (list != null) {
            data.clear()
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MotoHomeRecHolder {
        return MotoHomeRecHolder(parent.context, parent)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MotoHomeRecHolder, position: Int) {
        holder.onBindView(data[position])
        // The click handler reads data at the position captured at bind time, when the tap
        // happens.
        holder.itemView.setOnClickListener {
            clickListener?.onCarRecClicked(data[position])
        }
    }
}
