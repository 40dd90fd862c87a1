/*
 * Shows XbbPushUserInfo entries in a RecyclerView, one holder per entry. refreshData replaces the
 * backing list and keeps the RecyclerView, which onBindViewHolder passes to each item holder
 * together with its entry and position. The shared listener is attached to each holder as it is
 * bound.
 */
package com.dorrorel.activity.ui.user.dynamic

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.dorrorel.activity.ui.user.homepage.dynamicholder.DynamicPushUserItemHolder
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbPushUserInfo
import com.dorrorel.holder.listener.BaseFeedListener
import com.dorrorel.holder.postholder.pushuser.PushUserMoreHolder

class DynamicPushUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var mRv: RecyclerView? = null
    var listener: BaseFeedListener<BaseFeedEntity>? = null
    /**
     * View-type codes compared in onCreateViewHolder and onBindViewHolder.
     */
    private val itemType = -1
    private val moreType = -2
    private val pageSize = 10

    private val placeholderInfo = XbbPushUserInfo()

    var mDatas = ArrayList<XbbPushUserInfo>()

    /**
     * Copies the entries into mDatas instead of keeping the caller's list, then redraws every row.
     */
    fun refreshData(data: List<XbbPushUserInfo>, rv:RecyclerView?){
        mDatas.clear()
        mDatas.addAll(data)
        mRv = rv

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vt = getItemViewType(position)
        if(vt == itemType){
            val holder1 = holder as DynamicPushUserItemHolder
            // The listener is reassigned on every bind, so a recycled holder picks up the current
            // one.
            holder1.onBindData(mDatas[position],mRv,position)
            holder1.listener = listener
        }else if(vt == moreType){
            val holder1 = holder as PushUserMoreHolder
            holder1.onBindData()
            holder1.listener = listener
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than itemType yields a PushUserMoreHolder.
        if(viewType == itemType)
            return DynamicPushUserItemHolder(parent)
        return PushUserMoreHolder(parent)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Every position reports itemType, and the row count is exactly mDatas.size.
     */
    override fun getItemViewType(position: Int): Int {
        return itemType
    }
}
