/*
 * Feeds a list of pushed users into item holders; the owning holder sets the listener, which every
 * bound item receives, and replaces the whole list through refreshData.
 */
package com.dorrorel.activity.ui.bbs.focus.holder

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.holder.listener.BaseFeedListener

class FocusPushUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mDatas: ArrayList<PushUserResp> = ArrayList()
    var listener: BaseFeedListener<BaseFeedEntity>? = null

    /**
     * Empties and refills mDatas, then redraws all rows, so passing an empty list clears the
     * section.
     */
    fun refreshData(data: List<PushUserResp>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FocusPushUserItemHolder(parent)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FocusPushUserItemHolder) {
            holder.onBindView(mDatas[position], listener)
        }
    }
}
