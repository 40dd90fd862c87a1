/*
 * Shows motorcycle launch items in two row kinds: entries with name, guide price and image, and
 * separator rows. Each item's itemType picks the layout registered in init and the holder built in
 * onCreateDefViewHolder, and convert then binds that holder. Callers replace or append data with
 * setData and addMore, and taps on entries go to the one listener set with setOnItemClick.
 */
package com.dorrorel.activity.ui.motorcycle.newmoto.motolaunchlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.R
import com.dorrorel.activity.ui.motorcycle.newmoto.entity.MotoItem
import com.dorrorel.basic.utils.bindView
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class NewMotoLaunchListAdapter(data: ArrayList<MotoItem>?) : LoadMoreAdapter<MotoItem, BaseViewHolder>(data) {

    init {
        // These values must match the itemType carried by each MotoItem; for any other type
        // convert binds nothing.
        addItemType(TYPE_MOTO, R.layout.item_new_moto_launch)
        addItemType(TYPE_LINE, R.layout.item_new_moto_launch_line)
    }

    override fun convert(holder: BaseViewHolder?, t: MotoItem?) {
        when (t?.itemType) {
            // The casts rely on onCreateDefViewHolder having built the matching holder class for
            // the same viewType.
            TYPE_MOTO -> (holder as MotoHolder).onBindView(holder, t)
            TYPE_LINE -> (holder as MotoLineHolder).onBindView(holder)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any type other than TYPE_MOTO gets a separator holder.
        return when (viewType) {
            TYPE_MOTO -> MotoHolder(parent)
            else -> MotoLineHolder(parent)
        }
    }

    fun setData(motos: ArrayList<MotoItem>) {
        // Clearing first makes the list match motos exactly, while addMore skips the clear and
        // appends.
        mData.clear()
        mData.addAll(motos)
        notifyDataSetChanged()
    }

    fun addMore(motos: ArrayList<MotoItem>) {
        mData.addAll(motos)
        notifyDataSetChanged()
    }

    interface OnItemClickListener<T> {
        fun onItemClick(data: MotoItem?)
    }

    private var mListener: OnItemClickListener<MotoItem>? = null

    fun setOnItemClick(listener: OnItemClickListener<MotoItem>) {
        this.mListener = listener
    }

    /**
     * This holder is inner rather than nested, so its click handler can read the adapter's current
     * mListener.
     */
    inner class MotoHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_moto_launch, parent, false)) {

        private val title: TextView by bindView(com.dorrorel.bbs.R.id.tv_title)

        private val price: TextView by bindView(com.dorrorel.bbs.R.id.tv_price)

        private val sdv: SimpleDraweeView by bindView(com.dorrorel.bbs.R.id.sdv)

        fun onBindView(holder: MotoHolder, item: MotoItem) {
            holder.title.text = item.carName
            holder.price.text = item.guidePrice
            holder.sdv.setImageURI(item.imgUrl)
            // The listener is set again on each bind, so a recycled row reports the item it now
            // shows.
            holder.itemView.setOnClickListener {
                mListener?.onItemClick(item)
            }
        }
    }

    /**
     * This holder binds no data, so the row shows only its inflated layout.
     */
    class MotoLineHolder(parent: ViewGroup) : BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_new_moto_launch_line, parent, false)) {

        fun onBindView(holder: MotoLineHolder) {

        }
    }

    companion object {
        const val TYPE_MOTO = 1
        const val TYPE_LINE = 2
    }
}
