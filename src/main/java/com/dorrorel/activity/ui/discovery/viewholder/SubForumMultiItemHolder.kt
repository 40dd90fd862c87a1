/*
 * Binds one sub-forum tile: its icon, its name and a label followed by forumNum, all from a
 * SubForum. setListener only stores the listener. The click handler that bindView passes to
 * AppUtil.clicks reads that stored listener when the tile is tapped. A listener set after binding
 * still applies. The tap opens the forum with its id, this holder's adapterPosition and its name.
 */
package com.dorrorel.activity.ui.discovery.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.dorrorel.activity.ui.forum.adapter.PostListAdapter
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.basic.utils.bindView
import com.dorrorel.bbs.R
import com.dorrorel.data.entity.SubForum
import io.reactivex.functions.Consumer

/**
 * 帖子列表头部 半排版馆样式
 */
class SubForumMultiItemHolder(context: Context?, parent: ViewGroup?) : RecyclerView.ViewHolder(LayoutInflater.from(parent?.context).inflate(com.dorrorel.activity.R.layout.item_sub_forum_multi, parent, false)) {

    private val mSdv by bindView<SimpleDraweeView>(R.id.sdv)
    private val mTvTitle by bindView<TextView>(R.id.tv_title)
    private val mTvPostNum by bindView<TextView>(com.dorrorel.activity.R.id.tv_post_num)

    /**
     * Typed as Any, so the click handler casts it back and does nothing when it is null or not an
     * OnPostListItemClickListener.
     */
    var mListener: Any? = null

    fun setListener(mListener: PostListAdapter.OnPostListItemClickListener?) {
        this.mListener = mListener
    }

    fun bindView(forum: SubForum?) {

        mSdv.setImageURI(forum?.forumIcon)
        mTvTitle.text = forum?.forumName
        mTvPostNum.text = "帖子   ${forum?.forumNum}"

        AppUtil.clicks(itemView, object : Consumer<Any> {
            override fun accept(`object`: Any) {
                // adapterPosition is read here at tap time, not at bind time, so it reflects the
                // holder's current position.
                val listener = mListener as? PostListAdapter.OnPostListItemClickListener
                if (listener != null) {
                    listener.onOpenSubForum(forum!!.forumId, adapterPosition, forum.forumName)
                }
            }
        })

    }
}
