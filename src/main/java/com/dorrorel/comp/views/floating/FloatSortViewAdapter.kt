/*
 * Binds sort options into rows and tracks one chosen position, which starts at 0 and is drawn as
 * the selected row. A row click sends the view, item and position to the listener first. Only then
 * does it record the new choice and rebind every row, so a listener that reads
 * getSelectedPosition() during the callback still gets the previous choice. setData replaces the
 * rows and resets the choice to the first one.
 */
package com.dorrorel.comp.views.floating

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.comp.views.R

internal class FloatSortViewAdapter(data:List<FloatSortViewData>,val listener: FloatSortViewItemClickListener)
    : RecyclerView.Adapter<FloatSortViewItemHolder>() {

    private val data = ArrayList<FloatSortViewData>()
    private var chosenPosition = 0

    init {
        this.data.addAll(data)
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    fun getSelectedItem(): FloatSortViewData = data[chosenPosition]

    fun getSelectedPosition():Int = chosenPosition

    /**
     * 替换数据并重置选中项，刷新界面
     */
    fun setData(data:List<FloatSortViewData>) {
        this.data.clear()
        this.data.addAll(data)
        chosenPosition = 0
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloatSortViewItemHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.float_sort_view_item,parent,false)
        return FloatSortViewItemHolder(inflate).apply {
            itemView.setOnClickListener {
                val adapterPosition = this.adapterPosition
                // Ignores clicks on a holder that no longer has an adapter position.
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClicked(it,data[adapterPosition],adapterPosition)
                    chosenPosition = adapterPosition
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: FloatSortViewItemHolder, position: Int) {
        holder.text?.text = data[position].name
        // 最后一条不显示分割线
        holder.divider?.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        holder.itemView.isSelected = chosenPosition == position
    }
}
