/*
 * Supplies a list of image strings to SmartRecyclerAdapter. Each row is inflated from
 * item_car_image_list and passes its string to ImageHolder.
 */
package com.dorrorel.activity.ui.cars.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import java.util.ArrayList

class ImageAdapter : SmartRecyclerAdapter<String, ImageHolder>() {
    /**
     * Keeps the exact list reference given to setData. Later changes to that list only appear
     * after another notify.
     */
    private var mImages: ArrayList<String>? = null
    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): ImageHolder {
        // The inflater must be non-null, otherwise the !! throws.
        val view = inflater!!.inflate(R.layout.item_car_image_list, parent, false)
        return ImageHolder(view)
    }

    fun getImages(): List<String>? {
        return mImages
    }

    fun setData(list: ArrayList<String>?) {
        mImages = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        // A null list counts as zero rows.
        return mImages?.size ?: 0
    }

    override fun getItem(position: Int): String {
        // Throws if the list is null or the position is out of range; it relies on callers staying
        // below getCount.
        return mImages!![position]
    }

    override fun onBindViewHolder(context: Context?, holder: ImageHolder?, position: Int) {
        holder?.onBind(mImages!![position])
    }
}
