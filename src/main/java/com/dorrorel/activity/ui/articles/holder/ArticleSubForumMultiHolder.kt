/*
 * Shows a horizontal strip of sub-forums inside a list row. bindView ignores any item that is not
 * a SubForumItem. It then hands the item's subForumList and the click listener to a single
 * SubForumMultiAdapter that stays with the holder across rebinds. Tapping tv_all reports
 * onOpenAllSubForum to the same listener.
 */
package com.dorrorel.activity.ui.articles.holder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.dorrorel.activity.ui.articles.adapter.ArticlePostListPagerAdapter
import com.dorrorel.activity.ui.discovery.adapter.SubForumMultiAdapter
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R

import io.reactivex.functions.Consumer

class ArticleSubForumMultiHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(com.dorrorel.activity.R.layout.item_sub_forum_multi_parent, parent, false)) {
    private val mRv: RecyclerView by bindView(R.id.rv)
    private val mTvAll: TextView by bindView(R.id.tv_all)

    private var adapter: SubForumMultiAdapter? = null

    fun bindView(context: Context, item: Any?, itemClickListener: PostListAdapter.OnPostListItemClickListener?) {
        if (item !is ArticlePostListPagerAdapter.SubForumItem) return

        // A new horizontal LinearLayoutManager replaces the previous one on every bind.
        mRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter is created once per holder and then reused, so rebinding only refreshes its
        // data and listener.
        if (adapter == null) {
            adapter = SubForumMultiAdapter()
        }
        adapter?.setListener(itemClickListener)
        // Both branches call setData, and the check only decides whether the adapter must first be
        // attached to mRv.
        if (mRv.adapter == null) {
            mRv.adapter = adapter
            adapter?.setData(item.subForumList)
        } else {
            adapter?.setData(item.subForumList)
        }

        // The handler is attached again on each bind, and a null itemClickListener makes the tap
        // do nothing.
        AppUtil.clicks(mTvAll, Consumer {
            itemClickListener?.onOpenAllSubForum()
        })
    }
}
