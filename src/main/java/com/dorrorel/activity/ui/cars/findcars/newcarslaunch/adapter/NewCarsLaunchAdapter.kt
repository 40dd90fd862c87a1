/*
 * Adapter for a load-more list that renders two row kinds, entries and dividers, chosen by
 * viewType in onCreateDefViewHolder and dispatched by holder class in convert. Each page arrives
 * through addMore, which appends unlisted items, then an optional divider, then listed items, and
 * redraws the whole list. clearData only empties the backing list, so the view refreshes on the
 * next addMore. Clicks on entry rows go to the listener given to setOnItemClick.
 */
package com.dorrorel.activity.ui.cars.findcars.newcarslaunch.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.data.NewCarsLauncherInfo
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.holder.NewCarsLaunchDividerHolder
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.holder.NewCarsLaunchHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class NewCarsLaunchAdapter(data: MutableList<NewCarsLauncherInfo>?) : LoadMoreAdapter<NewCarsLauncherInfo, BaseViewHolder>(data) {

    private var mListener: OnItemClickListener<NewCarsLauncherInfo>? = null

    /**
     * Divider rows bind directly, while entry rows also get a click listener through createHolder;
     * a holder of any other class is left unbound.
     */
    override fun convert(holder: BaseViewHolder?, item: NewCarsLauncherInfo?) {
        when (holder) {
            is NewCarsLaunchHolder -> createHolder(holder, item)
            is NewCarsLaunchDividerHolder ->
                holder.onBind(item)
        }
    }

    fun createHolder(holder: NewCarsLaunchHolder?, item: NewCarsLauncherInfo?) {
        holder?.onBind(item)
        // The listener is read at click time, so one set after binding still receives clicks from
        // rows already shown.
        holder?.itemView?.setOnClickListener {
            mListener?.onItemClick(item)
        }
    }

    /**
     * Any viewType other than ITEM_VIEW_TYPE_ITEM, including ITEM_VIEW_TYPE_DIVIDER, yields a
     * divider holder.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return if (viewType == ITEM_VIEW_TYPE_ITEM) {
            NewCarsLaunchHolder(parent?.context, parent)
        } else {
            NewCarsLaunchDividerHolder(parent?.context, parent)
        }
    }

    interface OnItemClickListener<T> {
        fun onItemClick(data: NewCarsLauncherInfo?)
    }


    companion object {
        val ITEM_VIEW_TYPE_DIVIDER: Int = 0
        val ITEM_VIEW_TYPE_ITEM: Int = 1
    }

    fun clearData() {
        mData.clear()
    }

    fun addMore(unlisted: MutableList<NewCarsLauncherInfo>?, listed: MutableList<NewCarsLauncherInfo>?, divider: NewCarsLauncherInfo?) {
        if (unlisted != null && unlisted.size > 0) {
            mData.addAll(unlisted)
        }

        if(divider != null) {
            mData.add(divider)
        }

        if(listed != null && listed.size > 0) {
            mData.addAll(listed)
        }
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: OnItemClickListener<NewCarsLauncherInfo>) {
        mListener = listener
    }
}
