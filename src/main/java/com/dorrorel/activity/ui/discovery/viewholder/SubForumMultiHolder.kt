/*
 * Binds a list row that shows several sub-forums in a horizontal scrolling list with an "all"
 * link. bindView ignores any item that is not a PostListPagerAdapter.SubForumItem. Otherwise it
 * hands one SubForumMultiAdapter, kept for the life of the holder, the click listener and the
 * item's subForumList. Taps on the all link go to onOpenAllSubForum.
 */
package com.dorrorel.activity.ui.discovery.viewholder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dorrorel.activity.ui.discovery.adapter.PostListPagerAdapter
import com.dorrorel.activity.ui.discovery.adapter.SubForumMultiAdapter
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import io.reactivex.functions.Consumer

class SubForumMultiHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_sub_forum_multi_parent, parent, false)) {
    private val mRv by bindView<RecyclerView>(R.id.rv)
    private val mTvAll by bindView<TextView>(R.id.tv_all)
    /**
     * Created on the first matching bind and reused when the holder is recycled, so later binds
     * only replace its listener and data.
     */
    private var adapter: SubForumMultiAdapter? = null

    fun bindView(context: Context, item: Any?, itemClickListener: PostListAdapter.OnPostListItemClickListener?) {
        if (item !is PostListPagerAdapter.SubForumItem) {
            return
        }

        // A fresh horizontal layout manager is set on every bind, replacing the one from the
        // previous bind.
        mRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        if (adapter == null)
            adapter = SubForumMultiAdapter()
        adapter?.setListener(itemClickListener)

        // The adapter is attached to the RecyclerView only once; after that each bind just passes
        // the new list to the attached adapter.
        if (mRv.adapter == null) {
            mRv.adapter = adapter
            adapter?.setData(item.subForumList)
        } else {
            adapter?.setData(item.subForumList)
        }

        AppUtil.clicks(mTvAll, Consumer<Any> { itemClickListener?.onOpenAllSubForum() })
    }
}
