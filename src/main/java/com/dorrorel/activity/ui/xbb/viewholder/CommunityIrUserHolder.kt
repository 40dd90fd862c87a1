/*
 * Shows a horizontal strip of recommended users inside one row, keeping one CommunityIrUserAdapter
 * per holder and handing it the new list on each bind.
 */
package com.dorrorel.activity.ui.xbb.viewholder

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.xbb.adapter.CommunityIrUserAdapter
import com.dorrorel.activity.ui.xbb.inter.CommunityUserListener
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.PostIrUserEntity

class CommunityIrUserHolder(context: Context, parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post_recommend_list, parent, false)) {

    private val mRvIrUser: RecyclerView by bindView(R.id.rv_ir)
    var listener: CommunityUserListener<Any>? = null
    private var adapter: CommunityIrUserAdapter? = null

    fun onBindView(context: Context, irUserList: List<PostIrUserEntity>) {
        mRvIrUser.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        if (adapter == null) {
            adapter = CommunityIrUserAdapter()
        }
        // On the first bind the adapter is attached before it is filled. On later binds of a
        // recycled row the list is replaced and scrolled back to the first user, so the strip does
        // not keep the old scroll offset.
        if (mRvIrUser.adapter == null) {
            mRvIrUser.adapter = adapter
            adapter?.refreshData(irUserList, mRvIrUser)
        } else {
            adapter?.refreshData(irUserList, mRvIrUser)
            mRvIrUser.scrollToPosition(0)
        }
        // Copied on every bind, so a listener assigned to the holder after onBindView reaches the
        // adapter only on the next bind.
        adapter?.listener = listener
    }
}
