/*
 * Backs an image grid: it holds CarImageModel rows, binds each one to a view showing its small
 * image, and reports taps to one listener by adapter position. updateData replaces all rows and
 * redraws the list, while add appends a page and notifies only the new range.
 */
package com.dorrorel.activity.ui.motorcycle.image

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.data.entity.CarImageModel
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class MotoImageListAdapter(data: List<CarImageModel>?) : LoadMoreAdapter<CarImageModel, BaseViewHolder>(data) {

    /**
     * Holds a single listener, which stays null until setOnItemClickListener is called; taps are
     * ignored until then.
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Replaces every row and redraws the list; a null or empty list is ignored, so the previous
     * rows stay on screen.
     */
    fun updateData(imageList: List<CarImageModel>?) {
        if (imageList != null && !imageList.isEmpty()) {
            this.data.clear()
            this.data.addAll(imageList)
            notifyDataSetChanged()
        }
    }

    /**
     * Used to add more data to show
     *
     * @param imageList More models to show
     */
    fun add(imageList: List<CarImageModel>?) {
        if (imageList != null && !imageList.isEmpty()) {
            this.data.addAll(imageList)
            // The start index counts header rows: with 6 rows, 1 header and 3 new images, data
            // size becomes 9 and the range starts at 9 - 3 + 1 = 7 with a count of 3.
            notifyItemRangeInserted(this.data.size - imageList.size + headerLayoutCount, imageList.size)
        }
    }

    override fun convert(holder: BaseViewHolder?, item: CarImageModel?) {
        if (holder is MotoImageListHolder && item != null) {
            holder.onBindView(item)
            // The listener reads adapterPosition at tap time rather than at bind time, so the
            // reported position follows rows that have moved since binding.
            holder.itemView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    if (view != null && itemClickListener != null) {
                        itemClickListener?.onItemClick(holder.adapterPosition)
                    }
                }
            })
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        // Every view type gets the same image holder.
        return MotoImageListHolder(parent?.context, parent)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class MotoImageListHolder(var context: Context?, parent: ViewGroup?) :
            BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_car_image_list, parent, false)) {

        fun onBindView(item: CarImageModel) {
            // Looks up the image view on each bind and loads the small-size image URI into it.
            val simpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.sdv_image)
            simpleDraweeView.setImageURI(item.imageSmall)
        }

    }
}
