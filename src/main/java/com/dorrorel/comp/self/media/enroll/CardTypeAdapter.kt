/*
 * Holds a list of strings and a selected index, and binds each row through CardTypeHolder with
 * that index and the click listener. initData replaces both and redraws every row.
 */
package com.dorrorel.comp.self.media.enroll

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Doc : 身份类型选择器
 */

class CardTypeAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickListener{
        fun onItemClick(info : String, index : Int)
    }

    private val mList = ArrayList<String>()
    /**
     * Starts at 0 and is not checked against the list size.
     */
    private var selectedPosition = 0
    private var listener : ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CardTypeHolder(parent)
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CardTypeHolder){
            // The listener is passed at bind time, so rows bound before setItemClickListener keep
            // a null listener until rebound.
            holder.onBindView(mList[position], selectedPosition, position, listener)
        }
    }

    fun initData(list: List<String>, selectedPosition: Int){
        mList.clear()
        mList.addAll(list)
        this.selectedPosition = selectedPosition
        // Rebinds every row, since both the items and the selection may have changed.
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ItemClickListener){
        this.listener = listener
    }

}
