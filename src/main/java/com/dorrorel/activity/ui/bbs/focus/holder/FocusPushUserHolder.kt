/*
 * Hosts a nested vertical list of pushed users inside a feed row. onBindView takes the user list
 * from the first extra arg and installs a fresh layout manager. It then hands the data to a single
 * FocusPushUserAdapter that lives as long as this holder.
 */
package com.dorrorel.activity.ui.bbs.focus.holder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.BaseFeedEntity
import com.dorrorel.data.entity.PushUserResp
import com.dorrorel.holder.base.BaseFeedHolder
import com.dorrorel.holder.listener.BaseFeedListener

/**
 * [mRv]纵向的rv，外面的recyclerView给它传数据
 * [mAdapter] 纵向rv的适配器
 * [onBindView] args[0]是后台推送的用户
 */


class FocusPushUserHolder(parent: ViewGroup) : BaseFeedHolder<BaseFeedEntity>(
        LayoutInflater.from(parent.context).inflate(com.dorrorel.activity.R.layout.item_focus_push_user, parent, false)) {
    private val mRv by bindView<RecyclerView>(R.id.rv)
    /**
     * Created on the first bind and reused afterwards, so it keeps the listener from that first
     * bind; listeners passed later are ignored.
     */
    private var mAdapter: FocusPushUserAdapter? = null
    override fun onBindView(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?, data: BaseFeedEntity?, listener: BaseFeedListener<BaseFeedEntity>?, vararg args: Any) {
        if (args.isNotEmpty()) {
            val pushUsers = args[0]
            if (pushUsers != null) {
                val list = pushUsers as List<PushUserResp>
                val context = itemView.context
                val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                // Auto-measure lets the nested list size itself to its content inside the outer
                // list.
                linearLayoutManager.isAutoMeasureEnabled = true
                linearLayoutManager.isSmoothScrollbarEnabled = true
                mRv.layoutManager = linearLayoutManager
                if (mAdapter == null) {
                    mAdapter = FocusPushUserAdapter()
                    mAdapter!!.listener = listener
                }
                // The adapter is attached only once, so the nested RecyclerView is not reset on
                // every rebind; both branches then replace the data.
                if (mRv.adapter == null) {
                    mRv.adapter = mAdapter
                    mAdapter!!.refreshData(list)
                } else {
                    mAdapter!!.refreshData(list)
                }
            }
        }
    }
}
