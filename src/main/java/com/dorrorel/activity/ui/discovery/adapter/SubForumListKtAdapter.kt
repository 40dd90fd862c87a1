/*
 * Feeds a nullable list of SubForum entries to SmartRecyclerAdapter, which asks getCount and
 * getItem for rows. Until setData is called, or after it is called with null, the adapter reports
 * no rows.
 */
package com.dorrorel.activity.ui.discovery.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.activity.ui.discovery.viewholder.SubForumListHolder
import com.dorrorel.data.entity.SubForum
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

class SubForumListKtAdapter : SmartRecyclerAdapter<SubForum, SubForumListHolder>() {

    private var data: List<SubForum>? = null

    override fun onBindViewHolder(context: Context?, holder: SubForumListHolder?, position: Int) {
        holder?.onBindView(context, getItem(position))
    }

    public fun setData(mList: List<SubForum>?) {
        this.data = mList
        notifyDataSetChanged()
    }

    /**
     * Returns null only when no list is set; an index outside a set list throws from the list
     * lookup.
     */
    override fun getItem(position: Int): SubForum? {
        if (data == null) {
            return null
        } else {
            return data!![position]
        }
    }

    /**
     * Null data counts as zero rows, so the base adapter never calls getItem while data is null.
     */
    override fun getCount(): Int {
        if (data == null) {
            return 0
        } else {
            return data!!.size
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): SubForumListHolder {
        return SubForumListHolder(parent?.context, parent)
    }
}
