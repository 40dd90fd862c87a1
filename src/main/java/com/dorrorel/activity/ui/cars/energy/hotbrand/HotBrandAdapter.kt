/*
 * Feeds hot-brand data into a sectioned SuperSlim recycler list. addMore turns brand sets into
 * flat items through build. onBindViewHolder binds only HotBrandInfo items and connects each row's
 * click to the registered listener.
 */
package com.dorrorel.activity.ui.cars.energy.hotbrand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrandInfo
import com.dorrorel.activity.ui.cars.energy.hotbrand.data.HotBrandSet
import com.dorrorel.lib.widgets.view.recyclerview.SuperSlimAdapterImpl

class HotBrandAdapter() : SuperSlimAdapterImpl<HotBrandHolder>(){
    private var onItemClickListener: OnItemClickListener<HotBrandInfo>? = null
    /**
     * Flat item list covering every position. It can hold objects other than HotBrandInfo, and
     * binding skips those.
     */
    private val items = ArrayList<Any>()



    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): HotBrandHolder {
      return HotBrandHolder(parent?.context,parent)
    }

    override fun getCount(): Int {
        return items.size
    }


    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun onBindViewHolder(context: Context?, holder: HotBrandHolder?, position: Int) {
        // Any item that is not a HotBrandInfo is left unbound here and gets no click listener.
        if (getItem(position)!is HotBrandInfo){
            return
        }
        var info:HotBrandInfo = getItem(position) as HotBrandInfo
            holder?.onBind(info, onItemClickListener, this)
            // The listener is set on every bind and replaces the one from the row's previous
            // position, so a recycled row reports its current item.
            holder?.itemView?.setOnClickListener (object :View.OnClickListener{
                override fun onClick(v: View?) {
                    onItemClickListener?.onItemClick(info)
                }

            })
    }

    override fun getSectionLayoutId(): Int {
        return R.layout.layout_section_brand_selector
    }

    override fun getSectionTextId(): Int {
        return com.dorrorel.bbs.R.id.tv_section
    }

    /**
     * This does not notify the view. The fragment follows it with addMore, whose
     * notifyDataSetChanged redraws the list.
     */
    fun clearData(){
        items.clear()
    }

    fun addMore(infoList: MutableList<HotBrandSet>){
       var items = build(infoList)
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener:OnItemClickListener<HotBrandInfo>){
        this.onItemClickListener = listener
    }

    /**
     * The type parameter is named HotBrandInfo, so inside this interface that name means the
     * parameter, not the data class.
     */
    interface OnItemClickListener<HotBrandInfo>{
        fun onItemClick(data: HotBrandInfo?)
    }

}
