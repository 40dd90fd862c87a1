/*
 * Shows push users as a list in which every row is an ArticleSelfMediaPushUserItemHolder. The
 * users are copied into a private list when the adapter is built. Each bind passes the holder its
 * position, its user, the listener and the hosting RecyclerView, which the listener's
 * onFollowClick also takes.
 */
package com.dorrorel.comp.self.media.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dorrorel.comp.self.media.data.SelfMediaUserPush
import com.dorrorel.comp.self.media.holder.ArticleSelfMediaPushUserItemHolder

class ArticleSelfMediaPushUserItemAdapter(private val recyclerView: RecyclerView, datas: List<SelfMediaUserPush>, private val listener: ArticleSelfMediaAdapter.OnArticleSelfMediaListener?) :
        RecyclerView.Adapter<ArticleSelfMediaPushUserItemHolder>() {

    /**
     * A separate ArrayList, so adding to or removing from the caller's list later does not change
     * the item count; the user objects themselves are shared.
     */
    private val pushUsers = ArrayList<SelfMediaUserPush>()

    init {
        pushUsers.clear()
        pushUsers.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleSelfMediaPushUserItemHolder {
        return ArticleSelfMediaPushUserItemHolder(parent)
    }

    override fun onBindViewHolder(holder: ArticleSelfMediaPushUserItemHolder, position: Int) {
        holder.onBindView(holder.itemView.context, recyclerView, position, pushUsers[position], listener)
    }

    override fun getItemCount(): Int {
        return pushUsers.size
    }
}
