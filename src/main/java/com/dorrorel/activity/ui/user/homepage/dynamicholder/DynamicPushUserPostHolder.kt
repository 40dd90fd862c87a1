/*
 * Shows a horizontally scrolling row of recommended users inside one feed item. onBindView takes
 * the user list from args[0] and creates one DynamicPushUserAdapter per holder, attaching it on
 * the first bind. Later binds refresh that same adapter and scroll back to the start.
 */
package com.dorrorel.activity.ui.user.homepage.dynamicholder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.user.dynamic.DynamicPushUserAdapter
import com.dorrorel.basic.utils.bindView
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.XbbPushUserInfo
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * 动态推荐人流
 */
class DynamicPushUserPostHolder : BaseFeedHolder<BaseFeedEntity> {
    constructor(parent: ViewGroup) : super(LayoutInflater.from(parent.context).inflate(R.layout.holder_item_push_user_post, parent, false))

    private val rvPushUser: RecyclerView by bindView(R.id.rv_push_user)

    private var adapter: DynamicPushUserAdapter? = null

    override fun onBindView(adapter: RecyclerView.Adapter<*>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        // With no args or a null first arg, nothing changes and the row keeps its previous list.
        if (args.isNotEmpty()) {
            if (args[0] != null) {
                // args[0] must be a List of XbbPushUserInfo, and this cast does not check the
                // element type.
                val list = args[0] as List<XbbPushUserInfo>
                rvPushUser.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                if (null == this.adapter) this.adapter = DynamicPushUserAdapter()
                if (rvPushUser.adapter == null) {
                    rvPushUser.adapter = this.adapter
                    this.adapter?.refreshData(list,rvPushUser)
                } else {
                    this.adapter?.refreshData(list,rvPushUser)
                    // A recycled holder keeps its old scroll offset, so the row goes back to the
                    // first user after new data.
                    rvPushUser.scrollToPosition(0)
                }

                // This is reassigned on every bind, so the latest feed listener replaces any
                // earlier one.
                this.adapter?.listener = listener
            }
        }
    }


}
