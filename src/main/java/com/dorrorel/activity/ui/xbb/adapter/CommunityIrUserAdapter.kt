/*
 * Lists recommended users followed by one trailing "more" row. refreshData replaces the list and
 * appends a string marker. getItemViewType chooses the row type by the element's class, and
 * onCreateViewHolder and onBindViewHolder branch on that type, passing the shared listener to
 * every holder.
 */
package com.dorrorel.activity.ui.xbb.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener
import com.dorrorel.activity.ui.xbb.viewholder.CommunityIrUserItemHolder
import com.dorrorel.activity.ui.xbb.viewholder.CommuntiyIrUserRecommendMoreHolder
import com.dorrorel.data.entity.PostIrUserEntity

class CommunityIrUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds PostIrUserEntity elements plus the marker string, which is why it is typed Any.
     */
    var mDataList: ArrayList<Any>? = ArrayList()
    var mRv: RecyclerView? = null
    var listener : CommunityUserListener<Any>? = null
    val VIEW_TYPE_USER = -1
    val VIEW_TYPE_USER_MORE = -2
    val RECOMMEND_USER_MAXCOUNT = 10

    fun refreshData(data:List<PostIrUserEntity>, rv:RecyclerView?){
        if (mDataList != null){
            mDataList?.clear()
            mDataList?.addAll(data)
            // The marker is appended on every refresh, so an empty data list still yields a single
            // "more" row.
            mDataList?.add("TYPE_MORE_USER")
        }
        // Kept so that each user holder receives the RecyclerView when it is bound.
        mRv = rv
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIEW_TYPE_USER){
            val itemHolder = holder as CommunityIrUserItemHolder
            itemHolder.listener = listener
            // The cast holds because getItemViewType returned VIEW_TYPE_USER only for a
            // PostIrUserEntity at this position.
            itemHolder.onBindData(holder.itemView.context, mDataList?.get(position) as PostIrUserEntity, mRv, position)
        }else if (viewType == VIEW_TYPE_USER_MORE){
            var moreHolder = holder as CommuntiyIrUserRecommendMoreHolder
            moreHolder.listener  = this.listener
            moreHolder.onBindData()
        }
    }

    override fun getItemCount(): Int {
        return  mDataList?.size?:0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than VIEW_TYPE_USER produces the "more" holder.
        return if (viewType == VIEW_TYPE_USER){
            CommunityIrUserItemHolder(parent)
        }else{
            CommuntiyIrUserRecommendMoreHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // User entries are user rows; the trailing marker, wherever it sits, is the "more" row.
        return if (mDataList?.get(position) is PostIrUserEntity){
            VIEW_TYPE_USER
        }else{
            VIEW_TYPE_USER_MORE
        }
    }
}
