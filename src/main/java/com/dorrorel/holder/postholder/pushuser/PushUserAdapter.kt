package com.dorrorel.holder.postholder.pushuser

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * Up to ten rows use the user layout and the last row uses the more layout. The data list always
 * ends with moreItem, so the row count is the shown user count plus 1.
 */
class PushUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val itemViewType = -1
    private val moreViewType = -2
    private val itemLimit = 10

    private val moreItem = PushUserResp()

    var mDatas: ArrayList<PushUserResp> = ArrayList()
    var mRv: RecyclerView? = null
    var listener: BaseFeedListener<BaseFeedEntity>? = null
    fun refreshData(data: List<PushUserResp>, rv: RecyclerView?) {
        mDatas.clear()
        mDatas.addAll(data.take(itemLimit))
        // The shared moreItem is always appended last, after the user entries.
        mDatas.add(moreItem)
        mRv = rv
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == itemViewType) {
            (holder as PushUserItemHolder).onBindData(mDatas[position], mRv, position)
            holder.listener = listener
        } else if (viewType == moreViewType) {
            (holder as PushUserMoreHolder).onBindData()
            holder.listener = listener
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than itemViewType creates a more holder.
        return if (viewType == itemViewType) PushUserItemHolder(parent) else PushUserMoreHolder(parent)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position decides the type. The last row, holding moreItem, binds as the more cell.
        return if (position < itemLimit && position < mDatas.size - 1) itemViewType else moreViewType
    }
}
