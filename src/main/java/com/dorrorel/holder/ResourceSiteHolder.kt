/*
 * Shows a horizontally scrolling row of feed entries inside a single list cell. Each entry is
 * drawn as an image, and a tap records a tracking event and then goes to the listener. The outer
 * holder sets up a horizontal LinearLayoutManager once in init. Its onBindView creates the inner
 * adapter on first use, replaces its items and listener, and redraws the row. The inner adapter
 * gives the first and last cells a 12dp outer margin and restores the layout's own margins
 * everywhere else, so recycled cells don't carry edge spacing into middle positions.
 */
package com.dorrorel.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.basic.ext.dp2px
import com.dorrorel.basic.utils.bindView
import com.dorrorel.core.utils.trackEvent
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.holder.listener.BaseFeedListener

class ResourceSiteHolder(private val context: Context,
                         parent: ViewGroup)
    : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_resource_site, parent, false)) {
    private val mRv by bindView<RecyclerView>(R.id.rv)
    /**
     * Created on the first bind and reused by later binds of this holder, so new data replaces the
     * contents of the existing adapter instead of building a new one.
     */
    private var adapter: ResourceSiteAdapter? = null

    init {
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mRv.layoutManager = manager
    }

    /**
     * Each call replaces the whole item list and the listener, then redraws every cell through
     * notifyDataSetChanged. A null or empty list leaves the row with no cells.
     */
    fun onBindView(data: List<BaseFeedEntity>?, listener: BaseFeedListener<BaseFeedEntity>?) {
        if (adapter == null) {
            adapter = ResourceSiteAdapter()
            mRv.adapter = adapter
        }
        adapter!!.addData(data)
        adapter!!.addListener(listener)
        adapter!!.notifyDataSetChanged()
    }

    inner class ResourceSiteItemHolder(context: Context, parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_resource_site_item, parent, false)) {
        /**
         * Read once, at construction from the freshly inflated layout params, before any bind
         * changes them. onBindViewHolder uses these to put back the layout's own margins when a
         * recycled first or last cell is reused for a middle position.
         */
        val defaultLeftMargin = (itemView.layoutParams as RecyclerView.LayoutParams).leftMargin
        val defaultRightMargin = (itemView.layoutParams as RecyclerView.LayoutParams).rightMargin

        /**
         * Only the first image URL is used. When the list is null or empty, the view keeps
         * whatever image it showed last.
         */
        fun onBindView(data: BaseFeedEntity?) {
            val url = data?.imageUrlList
            if (url?.isEmpty() == false) {
                itemView.findViewById<SimpleDraweeView>(R.id.sdv).setImageURI(url[0])
            }
        }
    }

    inner class ResourceSiteAdapter : RecyclerView.Adapter<ResourceSiteItemHolder>() {
        var items: ArrayList<BaseFeedEntity> = ArrayList()
        var listener: BaseFeedListener<BaseFeedEntity>? = null
        /**
         * Clears before adding, so each call replaces the items rather than appending to them.
         */
        fun addData(data: List<BaseFeedEntity>?) {
            items.clear()
            if (data?.isEmpty() == false) {
                items.addAll(data)
            }
        }

        fun addListener(listener: BaseFeedListener<BaseFeedEntity>?) {
            this.listener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourceSiteItemHolder
                = ResourceSiteItemHolder(parent.context, parent)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ResourceSiteItemHolder, position: Int) {
            val itemData = items.get(position)

            // Example with 3 items: position 2 gets a 12dp right margin, and positions 0 and 1 get
            // the default right margin. A single item sits at position 0 and is also last, so it
            // gets 12dp on both sides.
            if (position == itemCount - 1) {
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                lp.rightMargin = 12.dp2px()
                holder.itemView.layoutParams = lp
            } else {
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                lp.rightMargin = holder.defaultRightMargin
                holder.itemView.layoutParams = lp
            }

            if (position == 0) {
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                lp.leftMargin = 12.dp2px()
                holder.itemView.layoutParams = lp
            } else {
                val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
                lp.leftMargin = holder.defaultLeftMargin
                holder.itemView.layoutParams = lp
            }

            holder.onBindView(itemData)
            // position is captured when the cell is bound, so the click reports the index this
            // cell had at its last bind.
            holder.itemView.setOnClickListener {
                //单独埋点-搜索综合-资源位
                trackEvent("AppClick", "搜索综合-资源位")
                listener?.onItemClick(null, holder.itemView, position, itemData)
            }
        }

    }

}
