/*
 * Recycler adapter that shows a copied list of basic car info rows, giving every row the same
 * current position value.
 */
package com.dorrorel.comp.cars.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.comp.cars.viewholder.CarWholeBasicSlideViewHolder
import com.dorrorel.data.entity.CarsDetailInfo

class CarWholeBasicSlideAdapter(currentPosition: Int, data: ArrayList<CarsDetailInfo.BasicInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val basicInfos = arrayListOf<CarsDetailInfo.BasicInfo>()

    private var currentPosition: Int = 0

    /**
     * The passed-in position is kept only when data is non-null; with null data the list stays
     * empty and currentPosition stays 0.
     */
    init {
        if (data != null) {
            this.currentPosition = currentPosition
            this.basicInfos.clear()
            this.basicInfos.addAll(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            CarWholeBasicSlideViewHolder(parent)

    override fun getItemCount(): Int = basicInfos.size

    /**
     * A holder of any other type is left unbound; otherwise the shared currentPosition goes with
     * the row's own BasicInfo.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CarWholeBasicSlideViewHolder ?: return).setData(currentPosition, basicInfos[position])
    }
}
