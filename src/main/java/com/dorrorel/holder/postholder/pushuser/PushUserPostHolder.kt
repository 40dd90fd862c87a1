/*
 * Hosts the horizontal user strip inside a feed row. Each bind takes the user list from args[0],
 * gives it to one PushUserAdapter kept for the life of this holder, and passes the feed listener
 * down to that adapter.
 */
package com.dorrorel.holder.postholder.pushuser

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.holder.R
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

class PushUserPostHolder(parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_push_user_post, parent, false)) {
    private val mRvPushUser: RecyclerView by bindView(R.id.rv_push_user)
    private var adapter: PushUserAdapter? = null
    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // If the first argument is missing or null, the method returns early and the strip stays
        // as it was last bound.
        if (args.isEmpty()) return
        val list = (args[0] ?: return) as List<PushUserResp>
        mRvPushUser.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        if (this.adapter == null) this.adapter = PushUserAdapter()
        if (mRvPushUser.adapter == null) {
            mRvPushUser.adapter = this.adapter
            this.adapter?.refreshData(list, mRvPushUser)
        } else {
            this.adapter?.refreshData(list, mRvPushUser)
            mRvPushUser.scrollToPosition(0)
        }
        this.adapter?.listener = listener
    }
}
