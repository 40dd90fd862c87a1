/*
 * Shows a mixed live feed in one RecyclerView. Each entry in mList is either a list, shown as a
 * head picture row or a notice row, or a single LiveEntity, shown as an ordinary live row.
 * getViewType picks a type code for each entry, and onCreateViewHolder turns that code into a
 * holder. onBindViewHolder then casts the entry to what that holder expects. The fragment manager
 * should be set before head rows bind, because it is passed to each head holder on every bind.
 */
package com.dorrorel.activity.ui.articles.live.adapter

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.activity.ui.articles.live.holder.ArticleLiveHeadPicHolder
import com.dorrorel.activity.ui.articles.live.holder.ArticleLiveNoticeHolder
import com.dorrorel.core.utils.ExposureTools
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.model.LiveEntity
import com.dorrorel.holder.LiveHolder
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter

import java.util.ArrayList

class ArticleLiveListAdapter : SmartRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

    var mFragmentManager: FragmentManager? = null
    /**
     * Backing list for every read method. getListData returns this same instance, so edits made
     * outside the adapter need a notify call before they show.
     */
    var mList: ArrayList<Any> = ArrayList()



    /**
     * Copies the entries into mList instead of keeping the caller's list, so later changes to that
     * list do not reach the adapter.
     */
    fun setList(list: ArrayList<Any>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.mFragmentManager = fragmentManager
    }

    fun getListData(): ArrayList<Any> {
        return mList
    }

    fun addData(list: List<Any>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is -1 while the holder has no position, so the range check comes before
        // getItem. Only feed entities are reported.
        if (holder.adapterPosition >= 0 && holder.adapterPosition < count && getItem(holder.adapterPosition) is BaseFeedEntity){
            ExposureTools.getInstance().onAttachWindow(holder, getItem(holder.adapterPosition) as BaseFeedEntity)
        }
    }


    override fun onCreateViewHolder(inflater: LayoutInflater?, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LIVE_HEAD -> ArticleLiveHeadPicHolder(parent?.context, parent)
            TYPE_LIVE_NOTICE -> ArticleLiveNoticeHolder(parent?.context,parent)
            else -> LiveHolder(parent?.context,parent)
        }
    }

    override fun onBindViewHolder(context: Context?, holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is ArticleLiveHeadPicHolder) {
            holder.setFragmentManager(mFragmentManager)
            holder.onBindView(context, getItem(position) as List<*>)
        }else if (holder is ArticleLiveNoticeHolder){
            holder.onBind(getItem(position))
        } else if (holder is LiveHolder) {
            holder.onBindView(this, getItem(position) as LiveEntity,null,false)
        }

    }

    override fun getViewType(position: Int): Int {

        return if (mList[position] is ArrayList<*>) {
            if ((mList[position] as ArrayList<*>)[0] is LiveEntity) TYPE_LIVE_HEAD else TYPE_LIVE_NOTICE
        } else {
            TYPE_LIVE_LIST
        }
    }


    override fun getItem(position: Int): Any? {
        return mList?.get(position)
    }

    override fun getCount(): Int {
        return mList.size
    }

}
