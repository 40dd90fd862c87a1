/*
 * Lists live notices as group header rows and detail rows in a load-more list.
 * onCreateDefViewHolder picks the holder class from the view type. convert then binds each row by
 * checking which holder class it received.
 */
package com.dorrorel.activity.ui.articles.live.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorrorel.activity.ui.articles.live.data.ArticleLiveNoticeItemDetail
import com.dorrorel.activity.ui.articles.live.holder.ArticleLiveNoticeGroupHolder
import com.dorrorel.activity.ui.articles.live.holder.ArticleLiveNoticeItemDetailHolder
import com.dorrorel.lib.widgets.view.recyclerview.adapter.LoadMoreAdapter

class ArticleLiveNoticeListAdapter(data: MutableList<ArticleLiveNoticeItemDetail>?) :
        LoadMoreAdapter<ArticleLiveNoticeItemDetail, BaseViewHolder>(data) {

    override fun convert(helper: BaseViewHolder?, item: ArticleLiveNoticeItemDetail?) {
        if (helper is ArticleLiveNoticeItemDetailHolder) {
            // The click listener is cast to OnNotifyClickListener, so any listener set on this
            // adapter must implement that interface.
            helper.onBind(item, onItemClickListener as OnNotifyClickListener?)
        }else if (helper is ArticleLiveNoticeGroupHolder){
            helper.onBind(item)
        }
    }

    /**
     * Does not notify the view, so callers follow it with addMore or a notify call.
     */
    fun clearData(){
        this.mData.clear()
    }

    fun addMore(list: MutableList<ArticleLiveNoticeItemDetail>){
        this.mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder? {
        return when(viewType){
            // Type 1 builds a group header, and every other type builds a detail row.
            1 -> ArticleLiveNoticeGroupHolder(parent?.context,parent)
            else -> ArticleLiveNoticeItemDetailHolder(parent?.context,parent)
        }
    }

    interface OnNotifyClickListener : BaseQuickAdapter.OnItemClickListener{
        fun onNotifyClick(pos: Int,data: ArticleLiveNoticeItemDetail?)
    }

}
